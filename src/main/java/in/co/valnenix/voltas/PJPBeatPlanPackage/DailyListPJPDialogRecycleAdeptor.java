/*
 * Shows one dealer visit per row, with name, ID, address and check-in and check-out times, and
 * chooses which action each row offers. The choice comes from the row's in/out status, its visit
 * status and its mflag. onCreateViewHolder inflates the row layout, and MyViewHolder looks up its
 * child views once per inflated row. onBindViewHolder fills the text, sets the visibility, enabled
 * state and background of the three buttons, and attaches click listeners. The edit button opens
 * ViewVisitHistoryActivity. The visit and check-out buttons both open
 * CheckInAndCheckOutVisitActivity and then finish the hosting screen, so the context passed in
 * must be an Activity.
 */
package in.co.valnenix.voltas.PJPBeatPlanPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import in.co.valnenix.voltas.R;

import java.util.ArrayList;

public class DailyListPJPDialogRecycleAdeptor extends RecyclerView.Adapter<DailyListPJPDialogRecycleAdeptor.MyViewHolder> {

    private LayoutInflater inflater;
    Context context;

   ArrayList<DateWiseDealerListModel> arrayList11;

    /**
     * The list is stored by reference rather than copied, so the caller's later changes to it are
     * what the adapter shows after a refresh. One inflater is built from ctx and reused for every
     * row.
     */
    public DailyListPJPDialogRecycleAdeptor(Context ctx, ArrayList<DateWiseDealerListModel> arrayList11){
        inflater = LayoutInflater.from(ctx);
        this.context  = ctx;
        this.arrayList11 = arrayList11;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself; passing parent
        // still lets the row's layout params be resolved.
        View view = inflater.inflate(R.layout.daily_pjp_visit_list_recycler_view, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DailyListPJPDialogRecycleAdeptor.MyViewHolder holder, int position) {

        // Name and ID put the label and the value on separate lines through the "\n", while
        // address and times stay on one line.
        holder.dName.setText("Dealer Name : "+"\n"+arrayList11.get(position).getDealerName());
        holder.dID.setText("Dealer ID : "+"\n"+arrayList11.get(position).getDealerId());
        holder.daddress.setText("Address : " +arrayList11.get(position).getAddress());

        holder.checkintime.setText("Check-In Time : "+arrayList11.get(position).getCheckinTime());
        holder.checkoutTime.setText("Check-Out Time : "+arrayList11.get(position).getCheckoutTime());

        // Both strings are dereferenced by equalsIgnoreCase below, so neither may be null. Only
        // the pairs N/N, Y/N and N/Y are handled. Any other pair, such as Y/Y, matches no branch,
        // and those views keep the state the recycled holder last had, apart from the two resets
        // that follow.
        String checkOutStatus = arrayList11.get(position).getInoutStatus();
        String visitStatus = arrayList11.get(position).getVisitStatus();
        // Holders are recycled, and a "View" row hides the edit button and relabels it. So
        // visibility and the original label are restored on every bind before the branches decide.
        holder.editButton.setVisibility(View.VISIBLE);
        holder.editTextview.setText(holder.editLabel);

        // Not yet checked in and not visited: only the blue visit button is usable, edit is greyed
        // and disabled, and check-out and the animation are hidden.
        if (checkOutStatus.equalsIgnoreCase("N") && visitStatus.equalsIgnoreCase("N")) {
            holder.check_out_daily_list.setVisibility(View.GONE);
            holder.editButton.setEnabled(false);

            holder.visitButton.setEnabled(true);
            holder.visitButton.setBackground(context.getDrawable(R.drawable.circular_blue_login_btn));
            holder.editButton.setBackground(context.getDrawable(R.drawable.circular_light_grey));
            holder.lottieAnimationView.setVisibility(View.GONE);
            holder.visitButton.setVisibility(View.VISIBLE);


        } else if (checkOutStatus.equalsIgnoreCase("Y") && visitStatus.equalsIgnoreCase("N")) {
            holder.check_out_daily_list.setVisibility(View.VISIBLE);
            holder.check_out_daily_list.setEnabled(true);

            holder.check_out_daily_list.setBackground(context.getDrawable(R.drawable.circular_red_btn));
            holder.editButton.setEnabled(false);
            holder.editButton.setBackground(context.getDrawable(R.drawable.circular_light_grey));
            holder.lottieAnimationView.setVisibility(View.GONE);
            holder.visitButton.setVisibility(View.GONE);


        } else if (checkOutStatus.equalsIgnoreCase("N") && visitStatus.equalsIgnoreCase("Y")) {
            holder.check_out_daily_list.setVisibility(View.GONE);
            holder.editButton.setEnabled(true);
            holder.visitButton.setEnabled(false);
            holder.visitButton.setBackground(context.getDrawable(R.drawable.circular_light_grey));
            holder.editButton.setBackground(context.getDrawable(R.drawable.circular_blue_login_btn));
            holder.lottieAnimationView.setVisibility(View.VISIBLE);
            holder.visitButton.setVisibility(View.GONE);


        }

        // An mflag of "View" overrides the status branches above. Check-out, visit and the
        // animation are hidden, and the edit button reads "View". When the check-in time is empty,
        // the edit button is hidden too, so the row offers no action at all. getMflag and
        // getCheckinTime must not be null.
        if (arrayList11.get(position).getMflag().equalsIgnoreCase("View")) {

            if (arrayList11.get(position).getCheckinTime().equalsIgnoreCase("")) {
                holder.check_out_daily_list.setVisibility(View.GONE);
                holder.editButton.setEnabled(true);
                holder.editTextview.setText("View");
                holder.visitButton.setVisibility(View.GONE);
                holder.editButton.setBackground(context.getResources().getDrawable(R.drawable.circular_blue_login_btn));
                holder.lottieAnimationView.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);

            }else {
                holder.check_out_daily_list.setVisibility(View.GONE);
                holder.editButton.setEnabled(true);
                holder.editTextview.setText("View");
                holder.visitButton.setVisibility(View.GONE);
                holder.editButton.setBackground(context.getResources().getDrawable(R.drawable.circular_blue_login_btn));
                holder.lottieAnimationView.setVisibility(View.GONE);

            }

        }
        // Each listener reads the row at the position passed to this bind, not a position looked
        // up at click time.
        holder.editButton.setOnClickListener(view -> {
            Intent intent = new Intent(context,ViewVisitHistoryActivity.class);

            intent.putExtra("storeDealerId",arrayList11.get(position).getDealerId());

            // The coordinates go under "locationLongtitude" and "locationLatitude" here, but under
            // "lati" and "long" in the visit and check-out intents. Each set of keys has to match
            // what its target screen reads.
            intent.putExtra("locationLongtitude",arrayList11.get(position).getLongitude());
            intent.putExtra("locationLatitude",arrayList11.get(position).getLatitude());
            intent.putExtra("mflag",arrayList11.get(position).getMflag());

            intent.putExtra("date",arrayList11.get(position).getDate());
            intent.putExtra("dealerId",arrayList11.get(position).getDealerId());
            intent.putExtra("dealerName",arrayList11.get(position).getDealerName());
            intent.putExtra("address",arrayList11.get(position).getAddress());



            context.startActivity(intent);



        });

        // The visit and check-out intents carry the same extras except "checkout", which is
        // "visit" here and "checkout" below. Finishing after startActivity takes this list screen
        // off the back stack, and the cast throws if the context is not an Activity.
        holder.visitButton.setOnClickListener(view -> {
            Intent intent = new Intent(context, CheckInAndCheckOutVisitActivity.class);

            intent.putExtra("dealerId",arrayList11.get(position).getDealerId());
            intent.putExtra("dealerName",arrayList11.get(position).getDealerName());
            intent.putExtra("address",arrayList11.get(position).getAddress());

            intent.putExtra("date",arrayList11.get(position).getDate());
            intent.putExtra("lati",arrayList11.get(position).getLatitude());
            intent.putExtra("long",arrayList11.get(position).getLongitude());

            intent.putExtra("checkout","visit");

            intent.putExtra("inOutStatus",arrayList11.get(position).getInoutStatus());
            context.startActivity(intent);
            ((Activity) context).finish();
            System.out.println("dealerId  1111 " +arrayList11.get(position).getDealerId());

        });

        holder.check_out_daily_list.setOnClickListener(view -> {
            Intent intent = new Intent(context, CheckInAndCheckOutVisitActivity.class);


            intent.putExtra("dealerId",arrayList11.get(position).getDealerId());
            intent.putExtra("dealerName",arrayList11.get(position).getDealerName());
            intent.putExtra("address",arrayList11.get(position).getAddress());

            intent.putExtra("date",arrayList11.get(position).getDate());
            intent.putExtra("lati",arrayList11.get(position).getLatitude());
            intent.putExtra("long",arrayList11.get(position).getLongitude());

            intent.putExtra("checkout","checkout");

            intent.putExtra("inOutStatus",arrayList11.get(position).getInoutStatus());
            context.startActivity(intent);
            ((Activity) context).finish();
            System.out.println("dealerId  1111 " +arrayList11.get(position).getDealerId());

        });
    }


    @Override
    public int getItemCount() {
        // The row count is read straight from the list on every call, so the list must be non-null
        // for the adapter's lifetime.
        return arrayList11.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dName;
        TextView dID;
        TextView daddress;
        LinearLayout editButton, visitButton;
        LottieAnimationView lottieAnimationView;
        LinearLayout check_out_daily_list;
        TextView editTextview;
        CharSequence editLabel;
        TextView visittextview;
        TextView checkintime;
        TextView checkoutTime;


        public MyViewHolder(View itemView) {
            super(itemView);
            dName =  itemView.findViewById(R.id.distributor_name_daily_list);
            dID =  itemView.findViewById(R.id.distributor_id_daily_list);
            daddress =  itemView.findViewById(R.id.address_daily_list);
            editButton =  itemView.findViewById(R.id.edit_button_daily_list);
            visitButton =  itemView.findViewById(R.id.visit_button_daily_list);
            lottieAnimationView =  itemView.findViewById(R.id.right_arrow_animation);
            check_out_daily_list =  itemView.findViewById(R.id.check_out_daily_list);
            editTextview =  itemView.findViewById(R.id.editTextview);
            // Captures the layout's original label before any bind changes it, so that
            // onBindViewHolder can put it back on a row that was last shown as "View".
            editLabel = editTextview.getText();
            visittextview =  itemView.findViewById(R.id.visittextview);
            checkintime =  itemView.findViewById(R.id.checkintime);
            checkoutTime =  itemView.findViewById(R.id.checkouttime);


        }
    }

}
