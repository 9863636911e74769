/*
 * Shows notifications in a RecyclerView and posts to three endpoints from HostFile: mark one
 * viewed, clear one, and reload the whole list. Tapping a row opens a detail dialog and posts a
 * viewed request. Tapping its clear label posts a clear request, and a "Success" reply triggers a
 * full list reload. Each request builds its own Volley queue and stores the raw reply in a field,
 * and an AsyncTask then parses that field and, in onPostExecute, dismisses the shared
 * progressDialog. All three requests send empIdDb and appidParam, which the constructor reads from
 * stored login data.
 */
package in.co.valnenix.voltas.Notification;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NofiticationRecyclerAdapter extends RecyclerView.Adapter<NofiticationRecyclerAdapter.NofiticationRecyclerViewHolder> {

    Context context;
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    /**
     * The three response fields are written by the Volley listeners and read by the matching
     * AsyncTask, so each task parses whatever reply was stored last for its kind of request.
     */
    String empIdDb,clientIdDb,appidParam,branchIdParam,dateCurrent,dateAfterWeek,notificationclearUrl,notificationIsViewedUrl,notificationListUrl,notificatioIsViewedResponseFromVolly,notificatioClearResponseFromVolly,notificatioListResponseFromVolly;
    /**
     * Shared by all three requests: each request start replaces it with a new dialog, and the
     * error listener or the task's onPostExecute dismisses whichever one the field holds at that
     * moment.
     */
    ProgressDialog progressDialog;
    ArrayList<NotificationListDataObject> notificationList=new ArrayList<>();
    /**
     * Only set by NotificatioListAsync.onPostExecute, where a fresh adapter and layout manager
     * replace the ones on NotificationScreen.recyclerView.
     */
    NofiticationRecyclerAdapter adapter;
    int parentLayoutItemIndex;
    StaggeredGridLayoutManager layoutManager;
    HostFile hostFile=new HostFile();

    //dialog box
    Dialog notificationDialogBox;
    TextView notificationDialogTitleTextview,notificationDialogdescriptionTextview,notificationDialogcloseTextview;
    Database db=new Database();
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();

    /**
     * Ids are filled only when the UserLoginVolt table has data, in which case login row "1" is
     * read. Otherwise empIdDb and appidParam stay null and every later request sends them as null.
     */
    public NofiticationRecyclerAdapter(Context applicationContext, ArrayList<NotificationListDataObject> notificationList) {
        this.context=applicationContext;
        this.notificationList=notificationList;

        if(db.data_exists("UserLoginVolt")){
            loginData=loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
            System.out.println("XXXX emp id = "+empIdDb);
        }
    }

    @NonNull
    @Override
    public NofiticationRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.notification_recycler_content, viewGroup, false);
        return new NofiticationRecyclerViewHolder(view);
    }

    /**
     * The click handlers below read rows by the position given at bind time. A list change is
     * followed either by notifyDataSetChanged or by a new adapter, and both rebind the rows.
     */
    @Override
    public void onBindViewHolder(@NonNull NofiticationRecyclerViewHolder holder, final int position) {
        holder.titleTextview.setText(notificationList.get(position).getTitle());
        holder.messageBodyTextview.setText(notificationList.get(position).getDescription());
        holder.dateTextview.setText(notificationList.get(position).getDate());
        String isView=notificationList.get(position).getIsView();

        // Only "Y" and "N" set the clear label's visibility. Any other value leaves a recycled
        // view as it was. Rows loaded by NotificatioListAsync always carry "Y".
        if(isView.equalsIgnoreCase("Y")){
            holder.clearTextview.setVisibility(View.VISIBLE);
        }else if(isView.equalsIgnoreCase("N")){
            holder.clearTextview.setVisibility(View.GONE);
        }

        //main layout click
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the dialog also posts the viewed request. The clear label is shown at
                // once, without waiting for the server's reply.
                notificationDialog(notificationList.get(position).getTitle(),notificationList.get(position).getDescription(),notificationList.get(position).getSrNo());
                holder.clearTextview.setVisibility(View.VISIBLE);
            }
        });

        //clear textview click
        holder.clearTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear request is identified by srno alone. The list is refreshed only after
                // the server replies with "Success".
                String srno=notificationList.get(position).getSrNo();
                notificationclearVolly(srno);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Caches the row's child views once per inflated item so that binding does not search the
     * layout again.
     */
    public class NofiticationRecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        ImageView iconImageview;
        TextView titleTextview, messageBodyTextview, dateTextview,clearTextview;

        public NofiticationRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout=itemView.findViewById(R.id.notification_recycler_content_main_layout);
            iconImageview = itemView.findViewById(R.id.notification_recycler_content_imageview);
            titleTextview = itemView.findViewById(R.id.notification_recycler_content_title_textview);
            messageBodyTextview = itemView.findViewById(R.id.notification_recycler_content_message_body_textview);
            dateTextview = itemView.findViewById(R.id.notification_recycler_content_date_textview);
            clearTextview = itemView.findViewById(R.id.notification_recycler_content_clear_textview);
        }
    }


    /**
     * Builds a centered dialog that fills the screen width and ignores touches outside it. The
     * back key is still left to Dialog's default cancel handling. The viewed request fires as soon
     * as the dialog opens, not when it is closed.
     */
    public void notificationDialog(String title, String description, String srno) {
        notificationDialogBox = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.notification_dialog_box, null);
        notificationDialogBox.setContentView(view);
        Window window = notificationDialogBox.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clearing only the blur bit with &= ~ leaves all other window flags as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // The width and height are set after the attributes are applied, so the MATCH_PARENT width
        // is what the window ends with.
        notificationDialogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        notificationDialogBox.setCanceledOnTouchOutside(false);
        notificationDialogBox.show();


        // Looked up through the dialog rather than the inflated view. This works because
        // setContentView has already attached the layout.
        notificationDialogTitleTextview = (TextView) notificationDialogBox.findViewById(R.id.notification_dialog_title);
        notificationDialogdescriptionTextview = (TextView) notificationDialogBox.findViewById(R.id.notification_dialog_body);
        notificationDialogcloseTextview = (TextView) notificationDialogBox.findViewById(R.id.notification_dialog_close_textview);

        notificationDialogTitleTextview.setText(title);
        notificationDialogdescriptionTextview.setText(description);


        notificationDialogcloseTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                notificationDialogBox.dismiss();
            }
        });

        //isViewed
        notificationIsViewedVolly(srno);

    }


    /**
     * Posts empId, appId and srno to the clear endpoint. A reply goes to NotificatioClearAsync,
     * and an error dismisses the progress dialog and shows a toast matching the error type.
     */
    public void notificationclearVolly(final String srno) {
        //progress dialog
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // The queue is new on every call and the request also opts out of caching, so each reply
        // comes from the network.
        requestQueue.getCache().clear();

        notificationclearUrl = hostFile.notificatioClearUrl();
        System.out.println("Url " + notificationclearUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, notificationclearUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Stopping the per-call queue ends its dispatcher threads once the single request
                // is done.
                requestQueue.stop();
                notificatioClearResponseFromVolly=response;
                System.out.println("XXX response = "+response);
                // The progress dialog stays up until the task's onPostExecute, so it covers both
                // the network wait and the parsing.
                new NofiticationRecyclerAdapter.NotificatioClearAsync().execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                progressDialog.dismiss();
                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // before NetworkError to get its own message. An error of any type not listed here
                // only dismisses the dialog, with no toast.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Auth failure", Toast.LENGTH_SHORT).show();

                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Time out", Toast.LENGTH_SHORT).show();

                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Parse error", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                param.put("srno", srno);
                System.out.println("param" + param);

                return param;
            }

        };

        stringRequest.setShouldCache(false);
        // Volley's DefaultRetryPolicy with 30000 ms, one retry and a 1.0 multiplier grows the
        // timeout by itself on retry. The first try waits 30 s and the retry 60 s, so a dead
        // server takes up to about 90 s to reach the error listener.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Same request pattern as the clear call, but a reply goes to NotificatioIsviewedAsync. Errors
     * open InterNetDialogBox with a key per error type instead of showing a toast.
     */
    public void notificationIsViewedVolly(final String srno) {
        //progress dialog
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();

        notificationIsViewedUrl = hostFile.notificatioIsViewedUrl();
        System.out.println("Url " + notificationIsViewedUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, notificationIsViewedUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                requestQueue.stop();
                notificatioIsViewedResponseFromVolly=response;
                System.out.println("XXX response = "+response);
                new NotificatioIsviewedAsync().execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                progressDialog.dismiss();
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "server_error");

                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    // NoConnectionError is matched before its parent NetworkError, which would
                    // otherwise take this case with the "network_error" key.
                    interNetDialogBox.internetDialogBox(context, "");

                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "authentication");

                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "time_out");

                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "network_error");

                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "parse");

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("empId", empIdDb);
                param.put("appId", appidParam);
                param.put("srno", srno);
                System.out.println("param viewed" + param);

                return param;
            }

        };

        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }


    /**
     * Reloads the list. Only appId and empId are sent, and a reply is handed to
     * NotificatioListAsync. Used after a successful clear.
     */
    public void notificationListVolly() {
        //progress dialog
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();

        // Emptying the list before the request means the parsed rows replace the old ones instead
        // of being appended. If the request fails, the list stays empty.
        notificationList.clear();
        notifyDataSetChanged();

        notificationListUrl = hostFile.notificatioListUrl();
        System.out.println("Url " + notificationListUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, notificationListUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                requestQueue.stop();
                notificatioListResponseFromVolly=response;
                System.out.println("XXX response = "+response);
                new NotificatioListAsync().execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                progressDialog.dismiss();
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "server_error");

                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "");

                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "authentication");

                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "time_out");

                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "network_error");

                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(context, "parse");

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("appId", appidParam);
                param.put("empId", empIdDb);
                System.out.println("param= " + param);

                return param;
            }

        };

        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Parses notificatioListResponseFromVolly off the main thread; onPostExecute adds the rows to
     * notificationList. Any parse failure is caught, which leaves status null or "Y" with whatever
     * rows were already parsed.
     */
    public class NotificatioListAsync extends AsyncTask<Void,Void,Void> {
        /**
         * Parsed values are kept in fields so that onPostExecute on the main thread can read
         * status after doInBackground finishes.
         */
        String status,date ,isView,srNo,description,title;
        ArrayList<NotificationListDataObject> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject=new JSONObject(notificatioListResponseFromVolly);
                status=jsonObject.getString("status");

                if(status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray=jsonObject.getJSONArray("listNotification");
                    // A row missing any of the five keys throws and ends the loop. Rows parsed
                    // before it are kept, and status is already "Y", so a partial list is shown.
                    for ( int f=0; f<jsonArray.length();f++){
                        JSONObject stat=jsonArray.getJSONObject(f);

                        date=stat.getString("ndate");
                        // The server's view state is not read. Every loaded row is marked "Y", so
                        // its clear label is always visible.
                        isView="Y";
                        srNo=stat.getString("srno");
                        description=stat.getString("description");
                        title=stat.getString("title");

                        NotificationListDataObject notificationListDataObject=new NotificationListDataObject(date,isView,srNo,description,title);
                        rows.add(notificationListDataObject);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Comparing against the literal keeps this from throwing when status is null. A null
            // status happens when the reply is not JSON or has no "status" key.
            if("Y".equalsIgnoreCase(status)){
                // Rows are added on the main thread, in onPostExecute rather than doInBackground,
                // so the list the adapter reads is never changed from a background thread.
                notificationList.addAll(rows);
                NotificationScreen.recyclerView.setVisibility(View.VISIBLE);

                layoutManager =new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                NotificationScreen.recyclerView.setLayoutManager(layoutManager);
                // The new adapter wraps the same list object. This instance stops being the one
                // attached to the view, but its methods still act on the shared list.
                adapter=new NofiticationRecyclerAdapter(context,notificationList);
                NotificationScreen.recyclerView.setAdapter(adapter);
            }else{
                NotificationScreen.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads "msg" from the viewed reply and shows a toast only when it equals "Success", ignoring
     * case. Any other reply, or a parse failure, only dismisses the progress dialog.
     */
    public class NotificatioIsviewedAsync extends AsyncTask<Void,Void,Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject=new JSONObject(notificatioIsViewedResponseFromVolly);
                status=jsonObject.getString("msg");

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Null-safe: status stays null when the reply cannot be parsed or has no "msg" key.
            if("Success".equalsIgnoreCase(status)){
                Toast.makeText(context, "Success viewed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads "msg" from the clear reply. "Success" reloads the list, and anything else, including a
     * reply that cannot be parsed, shows a retry toast.
     */
    public class NotificatioClearAsync extends AsyncTask<Void,Void,Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject=new JSONObject(notificatioClearResponseFromVolly);
                status=jsonObject.getString("msg");

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dismiss must come before notificationListVolly, which reassigns progressDialog.
            // In the other order this clear's dialog would stay on screen.
            progressDialog.dismiss();
            if("Success".equalsIgnoreCase(status)){
                notificationListVolly();
            }else{
                Toast.makeText(context, "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
