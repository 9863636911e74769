/*
 * Shows an expandable list with one group per employee and, under each, that employee's daily
 * attendance rows, found in a map keyed by the group's employee id. Group rows show the employee's
 * name, id and dealer; child rows choose which views to show from the attendance status, and
 * "Present" rows load morning and evening photos from the server. Tapping validate or invalidate
 * on a row posts the decision with Volley. The raw response and the row's group and child
 * positions are kept in fields for an AsyncTask, which reads the reply's "msg" and, on success,
 * removes that row and refreshes the list. The header list and child map are shared by every
 * method and are replaced together by setNewItems.
 */
package in.co.valnenix.voltas.FisAttendanceValidiatePackage;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.hdodenhof.circleimageview.CircleImageView;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.InterNetDialogBox;
import in.co.valnenix.voltas.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adapter for an ExpandableListView; the logged-in user's id, read once in the constructor, is
 * sent with every validation request.
 */
public class FisAttendanceValidateExpandableView extends BaseExpandableListAdapter {

    public static final int MULTIPLE_PERMISSIONS = 99;

    private Context _context;
    /**
     * Each header's employee id must be a key in _listDataChild, because group counts, child
     * lookups and child views all fetch the rows by that id with no null check.
     */
    ArrayList<FisAttdValidateParentDataObject> _listDataHeader;
    HashMap<String, ArrayList<FisAttdValidateChildDataObject>> _listDataChild = new HashMap<>();

    /**
     * One dialog shared by all requests: it is shown when a request starts and dismissed either in
     * the error listener or after the response has been parsed.
     */
    ProgressDialog progressDialog;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    ImageView arrowbutton;

    RequestQueue requestQueue;

    String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE};

    /**
     * The first three are filled from the stored login record; AttdValidateIndividualFromResponse
     * carries the raw server reply from the Volley listener to the AsyncTask.
     */
    String empIdDb,appidParam,branchIdParam,AttdValidateOnceUrl,AttdValidateOnceFromResponse,AttdValidateIndividualFromResponse
            ,AttdValidateIndividualUrl,dateCurrent,dateAfterWeek,
            dealerId;
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * Positions of the row whose validation reply was last received; onPostExecute uses them to
     * pick the row to remove, so they reflect only the most recent response.
     */
    int childindex,parentIndex;

    /**
     * The lists are stored as given, not copied. If the "UserLoginVolt" data does not exist,
     * empIdDb, appidParam and branchIdParam stay null.
     */
    public FisAttendanceValidateExpandableView(Context context,
                                               ArrayList<FisAttdValidateParentDataObject> listDataHeader,
                                               HashMap<String,ArrayList<FisAttdValidateChildDataObject>> listChildData)
    {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild =listChildData;

        // Login record "1" supplies the user id that later goes out as the tlId request parameter.
        if (db.data_exists("UserLoginVolt"))
        {
            loginData = loginDataMapper.getInfo("1");
            empIdDb =  loginData.user_id;
            appidParam =  loginData.app_id;
            branchIdParam =  loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);
        }
    }

    /**
     * Refreshing on expand and collapse makes getGroupView run again, so the arrow icon is
     * re-chosen from the new isExpanded value.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        notifyDataSetChanged();

    }
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    /**
     * Throws NullPointerException if the map has no entry for this group's employee id.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(
                this._listDataHeader.get(groupPosition).getEmpId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getEmpId())
                .get(childPosition);
    }

    /**
     * Ids are plain positions. Once a child is removed, every later child in that group moves down
     * one position and so takes the next smaller id.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * A recycled convertView is reused as-is, so every text and the arrow icon are set again on
     * each call.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.fis_attd_validate_parent_view, null);
        }

        TextView empNameText = (TextView) convertView
                .findViewById(R.id.fis_attd_validate_emp_name_textview);
        TextView empIdText = (TextView) convertView
                .findViewById(R.id.fis_attd_validate_emp_id_textview);
        TextView dealerNameText = (TextView) convertView
                .findViewById(R.id.fis_attd_validate_dealer_name_textview);
        TextView dealerAddressText = (TextView) convertView
                .findViewById(R.id.fis_attd_validate_dealer_address_textview);
        TextView saveText = (TextView) convertView
                .findViewById(R.id.fis_attd_validate_save_textview);

        // arrowbutton is a field, so after several groups are bound it points at the arrow of the
        // last group bound; the icon itself is set here on every bind.
        arrowbutton =(ImageView) convertView
                .findViewById(R.id.fis_attd_validate_down_arrow_imageview);
        arrowbutton.setImageResource(isExpanded ? R.drawable.ic_keyboard_arrow_up_black_24dp
                : R.drawable.ic_keyboard_arrow_down_black_24dp);

        empNameText.setText(_listDataHeader.get(groupPosition).getEmpName());
        empIdText.setText(" ("+_listDataHeader.get(groupPosition).getEmpId()+")");
        dealerAddressText.setText(_listDataHeader.get(groupPosition).getAddress());
        dealerNameText.setText(_listDataHeader.get(groupPosition).getDealerName());

        // The save tap reads the group's employee id and formats the current date as a two-digit
        // month followed by a four-digit year, then prints it to standard output; it makes no
        // request.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String empId = _listDataHeader.get(groupPosition).getEmpId();

                SimpleDateFormat ft = new SimpleDateFormat ("MMyyyy");
                Date dateObj = new Date();
                System.out.println(ft.format(dateObj));
                String month = ft.format(dateObj);
            }
        });

            return convertView;
    }

    /**
     * Rows are recycled across statuses, so each status branch below sets the visibility of every
     * view again; otherwise a reused "Present" row would keep its photos under a leave or weekend
     * status.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent)
    {
        View v = convertView;

        if (v == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = infalInflater.inflate(R.layout.fis_attd_validate_list_content, null);

        }
        CircleImageView morningImage = (CircleImageView) v.findViewById(R.id.fis_attd_validate_morning_imageview);
        TextView morTimeText = (TextView) v.findViewById(R.id.fis_attd_validate_morning_time_textview);
        CircleImageView eveningImage = (CircleImageView) v.findViewById(R.id.fis_attd_validate_evening_imageview);
        TextView eveTimeText = (TextView) v.findViewById(R.id.fis_attd_validate_evening_time_textview);
        TextView status_text = (TextView) v.findViewById(R.id.fis_attd_validate_status_textview);
        TextView workingHrs = (TextView) v.findViewById(R.id.fis_attd_validate_workin_hour_textview);
        TextView validateText = (TextView) v.findViewById(R.id.fis_attd_validate_validate_textview);
        TextView invalidateText = (TextView) v.findViewById(R.id.fis_attd_validate_invalidate_textview);
        TextView dateText = (TextView) v.findViewById(R.id.fis_attd_validate_date_textview);

        LinearLayout categryPicLay=(LinearLayout)v.findViewById(R.id.fis_attd_validate_attd_pics_layout);
        LinearLayout categryStatLay=(LinearLayout)v.findViewById(R.id.fis_attd_validate_attd_status_layout);

        TextView categryStatText=(TextView)v.findViewById(R.id.fis_attd_validate_attd_status_textview);

        LinearLayout childMainLayout=(LinearLayout)v.findViewById(R.id.fis_attd_validate_attd_child_main_layout);

        // The same list object stored in the map; the click listeners capture it, and
        // onPostExecute removes rows from it.
        final ArrayList<FisAttdValidateChildDataObject> childMainList = _listDataChild.get(_listDataHeader.get(groupPosition).getEmpId());

        morTimeText.setText(childMainList.get(childPosition).getmTime());
        eveTimeText.setText(childMainList.get(childPosition).geteTime());
        String statText = childMainList.get(childPosition).getAttendanceType();
        status_text.setText(statText);
        categryStatText.setText(statText);
        dateText.setText(childMainList.get(childPosition).getDate());

        // "Present", "leave" and "Training" match ignoring case, while "Week" and "Out of Office"
        // are matched case-sensitively anywhere in the text. "Present" is tested first. A status
        // that matches none of these is shown as a plain status row.
        if (statText.equalsIgnoreCase("Present"))
        {
            categryPicLay.setVisibility(View.VISIBLE);
            categryStatLay.setVisibility(View.GONE);

            status_text.setVisibility(View.VISIBLE);
            morningImage.setVisibility(View.VISIBLE);
            morTimeText.setVisibility(View.VISIBLE);
            eveningImage.setVisibility(View.VISIBLE);
            eveTimeText.setVisibility(View.VISIBLE);

            // An empty total after trimming hides the hours. Otherwise it must parse as a double
            // or parseDouble throws; for example "7.46" is shown as ": 7.5 hrs".
            String total_working_hrs = childMainList.get(childPosition).getTotalHrs().trim();
            if (total_working_hrs.isEmpty())
                workingHrs.setVisibility(View.GONE);
            else
            {
                workingHrs.setText(": "+ roundTwoDecimals(Double.parseDouble(total_working_hrs))+" hrs");
                workingHrs.setVisibility(View.VISIBLE);
            }
            status_text.setBackground(_context.getResources().getDrawable(R.drawable.round_button_green));
            childMainLayout.setBackground(_context.getResources().getDrawable(R.drawable.white_rect_round_corner_large));


            // Each photo URL is the server base URL followed by the path stored on the row.
            String mimage = HostFile.serverUrl + childMainList.get(childPosition).getmImage();
            String eimage = HostFile.serverUrl + childMainList.get(childPosition).geteImage();
            System.out.println("parent=" + groupPosition + " child=" + childPosition + " Mimage=" + mimage);
            System.out.println("parent=" + groupPosition + " child=" + childPosition + " Eimage=" + eimage);

            // Photos are cached in memory and on disk, and the user icon is shown while loading,
            // on failure and for an empty URI.
            DisplayImageOptions defaultOptionsN = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnFail(R.drawable.ic_user)
                    .showImageOnLoading(R.drawable.ic_user)
                    .showImageForEmptyUri(R.drawable.ic_user)
                    .build();

            ImageLoaderConfiguration configN = new ImageLoaderConfiguration.Builder(_context)
                    .defaultDisplayImageOptions(defaultOptionsN)
                    .build();
            // The ImageLoader singleton has to be initialized before displayImage is called on it,
            // so init runs before each display.
            ImageLoader.getInstance().init(configN);
            ImageLoader.getInstance().displayImage(mimage, morningImage);

            DisplayImageOptions defaultOptionsN2 = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnFail(R.drawable.ic_user)
                    .showImageOnLoading(R.drawable.ic_user)
                    .showImageForEmptyUri(R.drawable.ic_user)
                    .build();

            ImageLoaderConfiguration configN2 = new ImageLoaderConfiguration.Builder(_context)
                    .defaultDisplayImageOptions(defaultOptionsN2)
                    .build();
            ImageLoader.getInstance().init(configN2);
            ImageLoader.getInstance().displayImage(eimage, eveningImage);
        }
        else if (statText.contains("Week"))
        {
            morningImage.setVisibility(View.GONE);
            morTimeText.setVisibility(View.GONE);
            eveningImage.setVisibility(View.GONE);
            eveTimeText.setVisibility(View.GONE);
            categryPicLay.setVisibility(View.GONE);
            categryStatLay.setVisibility(View.VISIBLE);
            status_text.setVisibility(View.GONE);
            workingHrs.setVisibility(View.GONE);
            childMainLayout.setBackground(_context.getResources().getDrawable(R.drawable.grey_rect_round_corner_large));

            categryStatText.setTextColor(_context.getResources().getColor(R.color.weekend_color));


            status_text.setBackground(_context.getResources().getDrawable(R.drawable.round_button_blue));

        }
        else if (statText.equalsIgnoreCase("leave"))
        {
            morningImage.setVisibility(View.GONE);
            morTimeText.setVisibility(View.GONE);
            eveningImage.setVisibility(View.GONE);
            eveTimeText.setVisibility(View.GONE);
            categryPicLay.setVisibility(View.GONE);
            categryStatLay.setVisibility(View.VISIBLE);
            status_text.setVisibility(View.GONE);
            workingHrs.setVisibility(View.GONE);
            childMainLayout.setBackground(_context.getResources().getDrawable(R.drawable.grey_rect_round_corner_large));

            categryStatText.setTextColor(_context.getResources().getColor(R.color.leave_color));

            status_text.setBackground(_context.getResources().getDrawable(R.drawable.round_button_red));
        }
        else if (statText.equalsIgnoreCase("Training"))
        {

            morningImage.setVisibility(View.GONE);
            morTimeText.setVisibility(View.GONE);
            eveningImage.setVisibility(View.GONE);
            eveTimeText.setVisibility(View.GONE);
            categryPicLay.setVisibility(View.GONE);
            categryStatLay.setVisibility(View.VISIBLE);
            status_text.setVisibility(View.GONE);
            workingHrs.setVisibility(View.GONE);
            childMainLayout.setBackground(_context.getResources().getDrawable(R.drawable.grey_rect_round_corner_large));

            categryStatText.setTextColor(_context.getResources().getColor(R.color.weekend_color));

            status_text.setBackground(_context.getResources().getDrawable(R.drawable.round_button_blue));

        }
       else if (statText.contains("Out of Office"))
        {

            morningImage.setVisibility(View.GONE);
            morTimeText.setVisibility(View.GONE);
            eveningImage.setVisibility(View.GONE);
            eveTimeText.setVisibility(View.GONE);
            categryPicLay.setVisibility(View.GONE);
            categryStatLay.setVisibility(View.VISIBLE);
            status_text.setVisibility(View.GONE);
            workingHrs.setVisibility(View.GONE);
            childMainLayout.setBackground(_context.getResources().getDrawable(R.drawable.grey_rect_round_corner_large));

            categryStatText.setTextColor(_context.getResources().getColor(R.color.green_save));

            status_text.setBackground(_context.getResources().getDrawable(R.drawable.round_button_green));

        }
        else
        {
            morningImage.setVisibility(View.GONE);
            morTimeText.setVisibility(View.GONE);
            eveningImage.setVisibility(View.GONE);
            eveTimeText.setVisibility(View.GONE);
            categryPicLay.setVisibility(View.GONE);
            categryStatLay.setVisibility(View.VISIBLE);
            status_text.setVisibility(View.GONE);
            workingHrs.setVisibility(View.GONE);
            childMainLayout.setBackground(_context.getResources().getDrawable(R.drawable.grey_rect_round_corner_large));

            categryStatText.setTextColor(_context.getResources().getColor(R.color.weekend_color));

            status_text.setBackground(_context.getResources().getDrawable(R.drawable.round_button_blue));
        }
        // groupPosition and childPosition are captured when the row is bound; a removal triggers
        // notifyDataSetChanged, so rows are bound again and the listeners pick up the new
        // positions.
        validateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String srno = childMainList.get(childPosition).getSrno();
                String empIDD = _listDataHeader.get(groupPosition).getEmpId();
                String dealid = _listDataHeader.get(groupPosition).getdealerId();



                // "Y" marks the day as validated; the invalidate listener below sends "N" through
                // the same request.
                validateAttdIndividualVolly(empIDD,srno,"Y",groupPosition, childPosition,dealid);
            }
        });
        invalidateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String srno = childMainList.get(childPosition).getSrno();
                String empIDD = _listDataHeader.get(groupPosition).getEmpId();
                String dealid = _listDataHeader.get(groupPosition).getdealerId();

                validateAttdIndividualVolly(empIDD,srno,"N",groupPosition, childPosition,dealid);

            }
        });
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Despite its name this keeps at most one decimal place, since the pattern is "#.#": 7.46
     * becomes 7.5, and 8.0 formats as "8" and is returned as 8.0. Locale.US forces a '.' separator
     * so Double.valueOf can parse the text back.
     */
    public double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Swaps in both collections together so header ids and map keys stay in step, then rebinds all
     * rows.
     */
    public void setNewItems(ArrayList<FisAttdValidateParentDataObject> listDataHeader,
                            HashMap<String,ArrayList<FisAttdValidateChildDataObject>> listChildData)
    {
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

        notifyDataSetChanged();
    }


    /**
     * Posts one row's validation result. ProgressDialog.show with these arguments is not
     * cancelable, so the screen stays blocked until the error listener or onPostExecute dismisses
     * it.
     */
    public void validateAttdIndividualVolly(final String empid, final String srNo, final String isValidate, final int parentindexPosition, final int childindexPosition, final String dealer_id)
    {
        progressDialog=ProgressDialog.show(_context,"","Please Wait...");
        // One request queue is built on first use and reused, and its cache is cleared. Together with
        // setShouldCache(false), this means a validation result is never served from a cached
        // response.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(_context);
        RequestQueue queue = requestQueue;

        queue.getCache().clear();

        AttdValidateIndividualUrl = hostFile.attdValidateIndividualUrl();
        System.out.println("Url ="+AttdValidateIndividualUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AttdValidateIndividualUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The reply and positions are stored in fields before the task starts,
                        // because the task reads them from there rather than taking arguments.
                        AttdValidateIndividualFromResponse=response;
                        childindex = childindexPosition;
                        parentIndex = parentindexPosition;

                        System.out.println("XXX response = "+response);
                        new AttdValidateIndividualAsync().execute();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // NoConnectionError is a subclass of NetworkError in Volley, so it has to
                        // be tested before NetworkError to get its own dialog. Other VolleyError
                        // types only dismiss the progress dialog.
                        progressDialog.dismiss();
                        //This code is executed if there is an error
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(_context, "server_error");
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(_context, "");
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(_context, "authentication");
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(_context, "time_out");
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(_context, "network_error");
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(_context, "parse");
                        }
                    }
                }
        ) {
            // Sent as a form-encoded POST body: tlId is the logged-in user, and isValidated is "Y"
            // or "N".
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                //Adding parameters to request
                Map<String, String> params = new HashMap<String, String>();
                params.put("tlId", empIdDb);
                params.put("dealerId", dealer_id);
                params.put("empId", empid);
                params.put("srno", srNo);
                params.put("isValidated", isValidate);

                System.out.println("param = "+params);

                //returning parameter
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // Volley's DefaultRetryPolicy with these values waits 30 000 ms on the first try and
        // allows one retry. The backoff multiplier of 1.0 adds the current timeout again, so the
        // retry waits 30 000 + 30 000 = 60 000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        queue.add(stringRequest);
    }

    /**
     * Parses the stored reply off the main thread and updates the list on the main thread
     * afterward.
     */
    public class AttdValidateIndividualAsync extends AsyncTask<Void, Void, Void>
    {
        String status;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)

        {
            // If the reply is not JSON or has no "msg", the exception is printed and status stays
            // null.
            try
            {
                JSONObject object =new JSONObject(AttdValidateIndividualFromResponse);
                status = object.getString("msg");



            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            // Comparing from the literal side means a null status just counts as failure and shows
            // the error toast.
            if ("Success".equalsIgnoreCase(status))
            {
                Toast.makeText(_context,"Save Successfully",Toast.LENGTH_SHORT).show();

                // Removes the row from the same list the bound views share; the group stays even
                // if this leaves it with no rows.
                _listDataChild.get(_listDataHeader.get(parentIndex).getEmpId()).remove(childindex);
                notifyDataSetChanged();
            }
            else
            {
                Toast.makeText(_context,"Something went wrong",Toast.LENGTH_SHORT).show();
            }

        }
    }


}
