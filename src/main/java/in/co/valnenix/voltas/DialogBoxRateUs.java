/*
 * Builds and shows a rating dialog whose window is centred, spans the screen width and ignores
 * touches outside it. Building it also reads the saved login's ids. Cancel and the close layout
 * dismiss the dialog. Save checks the rating bar and review text at click time, shows a toast
 * naming what is missing, and prints the values to standard output.
 */
package in.co.valnenix.voltas;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.Utils.SSLClass;

import java.util.ArrayList;

public class DialogBoxRateUs {

    ArrayList<RateUsDataObject> rateUsArrayList = new ArrayList<>();
    // Creating Objects of Dialog, RatingBar, EditText, Button
    Dialog dialog;
    Context context1;
    RatingBar star;
    EditText review;
    Button saveButton,cancelButton;
    LinearLayout ratingcrossbtn;

    // ProgressDialog
    ProgressDialog progressDialog;
    /**
     * appidParam and empIdDb come from the saved login; starParam and reviewParam are printed on
     * save but not assigned in this class.
     */
    String  appidParam,starParam,reviewParam,empIdDb;

    // SQL database related class object
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    //Creating fetching url of ratting us using volley
    String starratingurl,starratingSaveResponse;

    /**
     * Builds a new Dialog on each call and overwrites the view fields, so they always refer to the
     * most recently shown dialog.
     */
    public void dialogshowRateUs(Context context){
        // custom alert dialog
        dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Include dialog.xml file
        View view = inflater.inflate(R.layout.activity_dialog_box_rate_us,null);
        dialog.setContentView(view);
        Window window = dialog. getWindow();
        WindowManager.LayoutParams wlp = window. getAttributes();
        wlp.gravity = Gravity. CENTER;
        // Clears only the blur-behind flag and keeps the window's other flags.
        wlp.flags &= ~ WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window. setAttributes(wlp);
        //Set layout To View on
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // With outside touches ignored, the two close controls are the only way to dismiss the
        // dialog from the screen.
        dialog.setCanceledOnTouchOutside(false);

        //Initialization for rating bar
        review = (EditText)dialog.findViewById(R.id.review_id);
        star = (RatingBar)dialog.findViewById(R.id.dialog_ratingbar);
        saveButton = (Button)dialog.findViewById(R.id.coming_soon_save_button);
        cancelButton = (Button)dialog.findViewById(R.id.coming_soon_cancel_button);
        ratingcrossbtn = (LinearLayout)dialog.findViewById(R.id.rating_cross_btn);
        final Context finalContext = context;
        context1 = context;
        SSLClass.handleSSLHandshake();

        // read the logged-in user from the Database
        if(db.data_exists("UserLoginVolt")){
            // Only when a saved login exists; otherwise empIdDb and appidParam keep their previous
            // values, null on first use.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;

            System.out.println("XXXX emp id = " + empIdDb);

        }

        //Get value from rating bar
        float starRating = star.getRating();

        dialog.show();


        // cancel and close buttons dismiss the dialog
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ratingcrossbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //Save Button Execute when give us any rating
        saveButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              // Reads the bar when save is clicked. String.valueOf
                                              // on the float gives "0.0" for no stars and, for
                                              // example, "3.5" for three and a half.
                                              String starGet = String.valueOf(star.getRating());
                                              String reviewGet = review.getText().toString().trim();
                                              // The both-missing case is tested first; otherwise
                                              // an empty review with no stars would only get
                                              // "Please rate us".
                                              if(reviewGet.isEmpty() && starGet.equalsIgnoreCase("0.0")){
                                                  Toast.makeText(finalContext, "Please give review and rating",Toast.LENGTH_SHORT).show();
                                              }
                                              else if (starGet.equalsIgnoreCase("0.0")){
                                                  Toast.makeText(finalContext, "Please rate us",Toast.LENGTH_SHORT).show();
                                              }else if(reviewGet.isEmpty()){
                                                  Toast.makeText(finalContext, "Please give review",Toast.LENGTH_SHORT).show();
                                              }
                                              // The printing runs after whichever check matched,
                                              // or none, because no branch returns early.
                                              System.out.println("aaaaaaaaaaaareviewGET" + reviewGet);
                                              System.out.println("aaaaaaaaaaaareview" + review);
                                              // starRating was read when the dialog was built, so
                                              // it holds the bar's starting value, unlike starGet
                                              // which is read at click time.
                                              System.out.println("aaaaaaaaaaaastarRating" + starRating);
                                              System.out.println("aaaaaaaaaaaastar" + star);
                                              System.out.println("aaaaaaaaaaaastarParam" + starParam);
                                              System.out.println("aaaaaaaaaaaastarGet" + starGet);
                                              System.out.println("aaaaaaaaaaaareviewParam" + reviewParam);

                                          }
                                      });

    }
}
