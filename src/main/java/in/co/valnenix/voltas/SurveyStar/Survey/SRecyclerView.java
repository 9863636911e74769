/*
 * Binds a list of SurveyDataObject rows to cards built from survey_recycler_content. For each row
 * it decides what to show from the row's question counts and from the static SurveyFrag.tradepar
 * tab flag. A row whose total count equals its unattempted count is treated as a test not yet
 * taken: on tab "2" its whole card is hidden, and on any other tab the score layouts and the
 * preview link are hidden. The adapter keeps the list it was given instead of copying it, so the
 * owner's later edits show up once the owner notifies the adapter.
 */
package in.co.valnenix.voltas.SurveyStar.Survey;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.SurveyStar.Fresh;
import in.co.valnenix.voltas.SurveyStar.PreviewActivity;

import java.util.ArrayList;

public class SRecyclerView extends RecyclerView.Adapter<SRecyclerView.SRecyclerViewHolder> {
    Context context;
    ArrayList<SurveyDataObject> arrayList = new ArrayList<>();
    String appidParam, empIdDb, branchIdParam,dealeridParam,counterVisitSummaryUrl;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();

    LoginDataMapper loginDataMapper = new LoginDataMapper();

    String counterVisitSummaryFromResponse, NDWDCodeParam;
    HostFile hostFile = new HostFile();
    ProgressDialog progressDialog;
    String flag = "";

    /**
     * Reads login record "1" only when db.data_exists("UserLoginVolt") reports true; otherwise the
     * id fields stay null.
     */
    public SRecyclerView(Context context, ArrayList<SurveyDataObject> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
    }


    @Override
    public SRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent so the card's layout params apply, and passes false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.survey_recycler_content, parent, false);
        return new SRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SRecyclerViewHolder holder, int position) {
        // Tags the row view with its data object, so code that holds only the view can get the row
        // back.
        holder.itemView.setTag(arrayList.get(position));

        // Any exception while binding, such as a null field in the row, is caught and printed; the
        // recycled holder then keeps whatever views and listeners it had from its previous bind.
        try {
            String category = arrayList.get(position).getCategory();
            String startd = arrayList.get(position).getStartd();
            String eD = arrayList.get(position).geteD();
            String testId = arrayList.get(position).getTestId();
            String  wrongAnswer = arrayList.get(position).getWrongAnswer();
            String  correctAnswer = arrayList.get(position).getCorrectAnswer();
            String  unattemptedQuestion = arrayList.get(position).getUnattemptedQuestion();
            String  totalQuestion = arrayList.get(position).getTotalQuestion();
            System.out.println("fffffaaaaaaaaa"+SurveyFrag.tradepar);

                // Counts are compared as text, ignoring case, so "10" matches "10" but not "010".
                // Example: total "10" and unattempted "10" on tab "2" hide the card; with
                // unattempted "3" the card is shown.
                if (SurveyFrag.tradepar.equalsIgnoreCase("2") && totalQuestion.equalsIgnoreCase(unattemptedQuestion)){
                    holder.main_lay.setVisibility(View.GONE);

                }else {
                    holder.main_lay.setVisibility(View.VISIBLE);
                    // The same not-taken test, applied to the visible card: it hides the score
                    // layouts and the preview link, and otherwise shows them.
                    if (totalQuestion.equalsIgnoreCase(unattemptedQuestion)){
                        holder.layOne.setVisibility(View.GONE);
                        holder.layTwo.setVisibility(View.GONE);
                        holder.test_lay.setClickable(true);
                        holder.preview_id.setVisibility(View.GONE);
                    }else {
                        holder.test_lay.setClickable(false);
                        holder.layOne.setVisibility(View.VISIBLE);
                        holder.layTwo.setVisibility(View.VISIBLE);
                        holder.preview_id.setVisibility(View.VISIBLE);
                    }
                }

            // Each count line sets its visibility in both branches because holders are reused. An
            // empty string hides the line; otherwise a label is added, so "10" becomes "Total
            // Questions : 10".
            if (totalQuestion.isEmpty()){
                holder.one.setVisibility(View.GONE);
            }else {
                holder.one.setVisibility(View.VISIBLE);
                holder.one.setText("Total Questions"+" : "+totalQuestion);
            }

            if (correctAnswer.isEmpty()){
                holder.two.setVisibility(View.GONE);
            }else {
                holder.two.setText("Correct Answer"+" : "+correctAnswer);
                holder.two.setVisibility(View.VISIBLE);
            }
            if (unattemptedQuestion.isEmpty()){
                holder.three.setVisibility(View.GONE);
            }else {
                holder.three.setVisibility(View.VISIBLE);
                holder.three.setText("Unattempted"+" : "+unattemptedQuestion);
            }
            if (wrongAnswer.isEmpty()){
                holder.four.setVisibility(View.GONE);
            }else {
                holder.four.setVisibility(View.VISIBLE);
                holder.four.setText("Wrong Answer"+" : "+wrongAnswer);

            }
            System.out.println("xxxxxx"+category+"====="+arrayList.get(position).getCategory());

            // The category view is hidden when the name is empty and shows the name otherwise.
            if (category.equalsIgnoreCase("") || category.equals("") || category.isEmpty())
            {
                holder.category_id.setVisibility(View.GONE);
            }
            else {
                holder.category_id.setVisibility(View.VISIBLE);
                holder.category_id.setText(category);
            }

        // Keeps only the text before the first space of each timestamp, so a date-and-time value
        // shows only its date part. A value without a space is kept whole, and an empty value
        // gives an empty first part.
        String[] parts = startd.split(" ");
            String start = parts [0];
            String[] eDparts = eD.split(" ");
            String eDstart = eDparts [0];
            // The date line is hidden only when both values are empty; when just one is empty, the
            // line still shows with that side blank.
            if (eD.isEmpty() && startd.isEmpty())
            {
                holder.date.setVisibility(View.GONE);
            }
            else {
                holder.date.setText(start+"  TO  "+eDstart);
                holder.date.setVisibility(View.VISIBLE);
            }

            // The listeners capture this row's final locals and are replaced on every bind, so a
            // recycled card never opens an earlier row's test.
            holder.test_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Untaken tests open Fresh and taken ones open PreviewActivity; both receive
                    // the row's testId under the "where" extra.
                    if (totalQuestion.equalsIgnoreCase(unattemptedQuestion)){


                            Intent i = new Intent(context, Fresh.class);
                        i.putExtra("where", testId);
                        context.startActivity(i);
                    }
                    else
                    {
                        Intent i = new Intent(context, PreviewActivity.class);
                        i.putExtra("where", testId);
                        context.startActivity(i);

                    }


                    }


            });

            // The preview link opens PreviewActivity for this row whatever the counts are.
            holder.preview_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(context, PreviewActivity.class);
                    i.putExtra("where", testId);
                    context.startActivity(i);
                }

            });


        } catch (Exception e) {
            e.printStackTrace();
            }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, which changes as soon as the owner edits that
        // list.
        return arrayList.size();
    }

    /**
     * Looks up each card's child views once when the card is inflated, so binding does not repeat
     * findViewById.
     */
    public class SRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView category_id, date, preview_id,one,two,three,four;
        LinearLayout layOne, main_lay,test_lay,layTwo;


        public SRecyclerViewHolder(View itemView) {
            super(itemView);

            main_lay = (LinearLayout)itemView.findViewById(R.id.main_lay);
            layOne = (LinearLayout) itemView.findViewById(R.id.lay_one);
            layTwo = (LinearLayout) itemView.findViewById(R.id.lay_two);
            test_lay = (LinearLayout) itemView.findViewById(R.id.test_lay);
            category_id = (TextView) itemView.findViewById(R.id.category_id);
            date = (TextView) itemView.findViewById(R.id.date);
            preview_id = (TextView) itemView.findViewById(R.id.preview_id);
            one = (TextView) itemView.findViewById(R.id.one);
            two  = (TextView) itemView.findViewById(R.id.two);
            three  = (TextView) itemView.findViewById(R.id.three);
            four  = (TextView) itemView.findViewById(R.id.four);
        }
    }
}
