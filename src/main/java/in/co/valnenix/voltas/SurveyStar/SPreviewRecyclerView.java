/*
 * Binds each SPreviewDataObject in the list it receives to a row inflated from
 * preview_recycler_content. The row shows the question, the given answer and the correct answer,
 * each with a fixed prefix, and hides any of the three that is empty. The list is kept by
 * reference, so the item count and the contents follow the caller's list. The constructor also
 * reads the saved login row when one exists.
 */
package in.co.valnenix.voltas.SurveyStar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.R;

import java.util.ArrayList;

public class SPreviewRecyclerView extends RecyclerView.Adapter<SPreviewRecyclerView.SRecyclerViewHolder> {
    Context context;
    Database db=new Database();
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    HostFile hostFile=new HostFile();
    ArrayList<SPreviewDataObject> arrayList=new ArrayList<>();
    String empIdDb, dealeridParam, branchIdParam,appidParam, NDWDCodeParam;

    public SPreviewRecyclerView(Context context, ArrayList<SPreviewDataObject> arrayList) {
        this.context = context;
        // The caller's list object is stored, not a copy, so getItemCount reflects later changes
        // to it once the adapter is notified.
        this.arrayList = arrayList;

        // Only when a saved login row exists; otherwise the four id fields stay null.
        if (db.data_exists("UserLoginVolt"))
        {
            loginData=loginDataMapper.getInfo("1");

            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            branchIdParam=loginData.branchid;
            dealeridParam=loginData.dealer_id;

            System.out.println("XXXX emp id = "+empIdDb);
        }
    }



    @Override
    public SRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, as RecyclerView requires, so the row gets
        // the parent's layout params.
        View view= LayoutInflater.from(context).inflate(R.layout.preview_recycler_content,viewGroup,false);
        return new SPreviewRecyclerView.SRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SRecyclerViewHolder holder, final int position) {

        // The row's tag holds its data object for any code that later reads the view's tag.
        holder.itemView.setTag(arrayList.get(position));

        try {
            arrayList.get(position).getTestId();
            String genAns=arrayList.get(position).getGivenAnswer();
            String corrAns=arrayList.get(position).getCorrectAnswer();
            String question=arrayList.get(position).getQuestion();

            // Visibility is set in both branches because rows are recycled: a view hidden for one
            // item would otherwise stay hidden when the row is reused for an item that has text.
            if (question.isEmpty()){
                holder.preview_question_id.setVisibility(View.GONE);
            }
            else {
                holder.preview_question_id.setVisibility(View.VISIBLE);
                holder.preview_question_id.setText("Q : "+question);
            }

            if (genAns.isEmpty()){
                holder.preview_given_ans.setVisibility(View.GONE);
            }
            else {
                holder.preview_given_ans.setText("Given Answer - "+genAns);
                holder.preview_given_ans.setVisibility(View.VISIBLE);
            }

            if (corrAns.isEmpty()){
                holder.preview_correct_ans.setVisibility(View.GONE);
            }
            else {
                holder.preview_correct_ans.setText("Correct Answer - "+corrAns);
                holder.preview_correct_ans.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding does not repeat findViewById
     * on each scroll.
     */
    public class SRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView preview_question_id,preview_given_ans,preview_correct_ans;

        public SRecyclerViewHolder(View itemView) {
            super(itemView);

            preview_question_id=itemView.findViewById(R.id.preview_question_id);
            preview_given_ans=itemView.findViewById(R.id.preview_given_ans);
            preview_correct_ans=itemView.findViewById(R.id.preview_correct_ans);

        }
    }
}
