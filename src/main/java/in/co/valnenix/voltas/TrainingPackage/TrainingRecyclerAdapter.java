/*
 * Renders a list of training items as RecyclerView rows and sends taps on a row to the PDF viewer.
 * The constructor keeps the caller's list and, when a UserLoginVolt record exists, loads login
 * ids. onCreateViewHolder inflates a row, and the holder caches its views. onBindViewHolder fills
 * in the text, picks a thumbnail and sets the click handler. The thumbnail is the app icon when
 * the item's thumb path is empty or ends in .pdf; otherwise it is an image loaded from the server
 * URL joined with that path.
 */
package in.co.valnenix.voltas.TrainingPackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.WebView.PDFViewActivity;
import in.co.valnenix.voltas.R;

import java.util.ArrayList;

/**
 * Binds each TrainingListDataObject to a training_recycler_content row, showing its title,
 * description and a thumbnail, and opens PDFViewActivity when the row's PDF area is tapped.
 */
public class TrainingRecyclerAdapter extends RecyclerView.Adapter<TrainingRecyclerAdapter.trainingRecyclerViewHolder> implements Filterable {
    /**
     * Objects of Classes required
     */
    ArrayList<TrainingListDataObject> trainingMainArraylist = new ArrayList<>();
    /**
     * These database and mapper objects are used only in the constructor, to read the stored login
     * record.
     */
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Context Objects
     */
    Context context;
    /**
     * All five stay null unless the login record exists; the constructor sets them from it.
     */
    String empIdDb,appidParam,NDWDCodeParam, branchIdParam, dealeridParam;
    /**
     * Local Variable to be used
     */
    ProgressDialog progressDialog;
    public static final int MULTIPLE_PERMISSIONS = 99;
    String[] permissions=new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public TrainingRecyclerAdapter(Context context, ArrayList<TrainingListDataObject> trainingArraylist){
        this.context = context;
        // The list is kept by reference, so getItemCount and onBindViewHolder read whatever the
        // caller's list currently holds; changes to it need a notify call on this adapter to
        // redraw.
        this.trainingMainArraylist = trainingArraylist;
        /**
         * For Getting Employee Id from Data base
         */
        if (db.data_exists("UserLoginVolt")) {
            // The argument "1" is passed to getInfo, and the five ids below are copied only on
            // this path.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }
    }

    @NonNull
    @Override
    public trainingRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating from the adapter's context with attachToRoot false lets RecyclerView attach
        // the row and size it against parent.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.training_recycler_content, parent, false);
        return new trainingRecyclerViewHolder(view);
    }

    /**
     * Looks up the row's views once, at creation, so that binding can reuse them when rows are
     * recycled.
     */
    public class trainingRecyclerViewHolder extends RecyclerView.ViewHolder{
        LinearLayout mainLayout,pdf_show_main_layout;
        TextView productModelTextview, categoryTextview;
        ImageView editImageview, thumbnail;

        public trainingRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.training_recycler_content_main_layout);
            productModelTextview = (TextView) itemView.findViewById(R.id.training_recycler_content_model_number_textview);
            categoryTextview = (TextView) itemView.findViewById(R.id.training_recycler_content_category_textview);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_img_id);
            pdf_show_main_layout = (LinearLayout) itemView.findViewById(R.id.pdf_show_main_layout);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull trainingRecyclerViewHolder holder, int i) {
        // The description goes to categoryTextview and the title to productModelTextview, so the
        // view names differ from the fields they show.
        holder.categoryTextview.setText(trainingMainArraylist.get(i).getDescription());
        holder.productModelTextview.setText(trainingMainArraylist.get(i).getTitle());

        /**
         * Displaying image of training if there is any else if will show app image
         */
            holder.thumbnail.setVisibility(View.VISIBLE);
            // Built before the empty check: with thumb "img/a.jpg" it is HostFile.serverUrl
            // followed by "img/a.jpg". The trim applies only to the URL, not to the checks below.
            final String imgUrl = HostFile.serverUrl + trainingMainArraylist.get(i).getThumb().trim();
            System.out.println("xxx image = "+imgUrl);

            if (trainingMainArraylist.get(i).getThumb().isEmpty()){

                /*if thumb is empty then displaying default Image of the app
                 * */
                holder.thumbnail.setImageResource(R.drawable.icon);

            } else {

                // The extension is taken from the last dot. "docs/guide.PDF" gives ".PDF", which
                // matches below because case is ignored; a path with no dot gives "" and falls
                // through to the image loader.
                int dotIndex = trainingMainArraylist.get(i).getThumb().lastIndexOf(".");
                String extention = dotIndex >= 0 ? trainingMainArraylist.get(i).getThumb().substring(dotIndex) : "";
                System.out.println("File Extension Path "+extention);

                //Applied condition to check if image extention is PDF then it will show same default image by app
                // else it will show uploaded image
                if (extention.equalsIgnoreCase(".pdf")){
                    System.out.println("File Extension Path "+extention);
                    holder.thumbnail.setImageResource(R.drawable.icon);

                }else {

                    holder.thumbnail.setVisibility(View.VISIBLE);
                    // Each bind builds options with memory and disk caching turned off, so every
                    // non-PDF thumbnail is fetched from the server URL on each bind.
                    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(false)
                            .cacheOnDisk(false)
                            .build();

                    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                            .defaultDisplayImageOptions(defaultOptions)
                            .build();
                    // init runs on the shared ImageLoader singleton before displayImage, which
                    // loads imgUrl into this row's ImageView.
                    ImageLoader.getInstance().init(config);
                    ImageLoader.getInstance().displayImage(imgUrl, holder.thumbnail);
                }


            }


            // Every row opens PDFViewActivity with its file value under the "URL" extra, whatever type its
            // thumbnail is.
            holder.pdf_show_main_layout.setOnClickListener(view -> {
                // getFile is read at tap time, for the position i captured when the row was bound.
                final String pdfUrl = trainingMainArraylist.get(i).getFile();
                Intent intent = new Intent(context,PDFViewActivity.class);
                intent.putExtra("URL",pdfUrl);
                context.startActivity(intent);
            });

    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the held list, so an empty list shows no rows.
        return trainingMainArraylist.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

}
