/*
 * Backs the competitor sales expandable list: each group is one Title from the header list, its
 * children are the flattened value rows stored under that Title, and each child shows a competitor
 * name with an editable qty. Typed quantities go into groupEdits, keyed by Title and child
 * position, through one TextWatcher per row view. The save label of an expanded group turns that
 * group's rows and edits into a JSON array and posts it through competationSaveVolly. When the
 * server answers with msg Success, CompetationSaveAysnc removes that group from the header list,
 * which is the same list the activity built.
 */
package in.co.valnenix.voltas.Competation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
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

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompetationExpandableAdapter extends BaseExpandableListAdapter {
    private Context _context;
    /**
     * The constructor replaces these empty defaults with the caller's list and maps. Groups come
     * from _listDataHeader, and both maps are looked up by each group's Title, so they need an
     * entry for every Title in it.
     */
    ArrayList<CompetationListMainRecyclerDataObject> _listDataHeader = new ArrayList<>();
    HashMap<String, ArrayList<CompetationListInsideRecyclerDOMid>> _listDataHeadermid = new HashMap<String, ArrayList<CompetationListInsideRecyclerDOMid>> ();
    HashMap<String, ArrayList<CompetationListInsideRecyclerDataObject>> _listDataChild = new HashMap<String, ArrayList<CompetationListInsideRecyclerDataObject>>();

    /**
     * competationSaveResponseFromVolly carries the save response to CompetationSaveAysnc;
     * dealerparam is the dealer id sent with every save.
     */
    String competationSaveUrl, competationSaveResponseFromVolly,dealerparam;
    /**
     * parentLayoutItemIndex is the group index passed to the most recent competationSaveVolly
     * call; that group is removed when the save succeeds.
     */
    int childLayoutItemIndex,parentLayoutItemIndex;
    /**
     * Header label of the group view bound most recently; removeGroup clears its focus.
     */
    View view;
    /**
     * Not written to; edited qty is kept in groupEdits. It is keyed by position only, so rows of
     * different groups share entries. It is cleared after a successful save.
     */
    HashMap<Integer, String> map = new HashMap<Integer, String>();
    // Edited qty per group title, then per child position.
    HashMap<String, HashMap<Integer, String>> groupEdits = new HashMap<String, HashMap<Integer, String>>();
    /**
     * Created on the first save and reused by every later one.
     */
    RequestQueue saveQueue;
    String empIdDb, empNameDb, clientIdDb, usertypeDb;
    ProgressDialog progressDialog;
    /**
     * Overwritten by each child bind and each save click, so they hold the rows of whichever group
     * was used last.
     */
    ArrayList<CompetationListInsideRecyclerDataObject> arrayList;
    ArrayList<CompetationListInsideRecyclerDOMid> arrayList1;
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    public CompetationExpandableAdapter(Context context, ArrayList<CompetationListMainRecyclerDataObject> listDataHeader, HashMap<String, ArrayList<CompetationListInsideRecyclerDOMid>> listmid, HashMap<String, ArrayList<CompetationListInsideRecyclerDataObject>> listDataChild) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataHeadermid =listmid;
        this._listDataChild = listDataChild;

        // Reads the same login row as the activity and also dealer_id, sent as dealerId on save;
        // with no login data both ids stay null.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            empNameDb = loginData.name;
            dealerparam = loginData.dealer_id;


            System.out.println("XXXX emp id = " + empIdDb);
            System.out.println("XXXX usertype = " + usertypeDb);
        }

    }




    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the flattened rows, e.g. a Title whose items hold 2 and 1 rows has 3 children. A
        // Title missing from either map throws NullPointerException here, since the log line also
        // reads the wrapper map.
        System.out.println("XXXX list size = " + _listDataHeadermid.get(_listDataHeader.get(groupPosition).getTitle()).size());
        return _listDataChild.get(_listDataHeader.get(groupPosition).getTitle()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Rows follow the order of the items and their values in the response.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle()).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Taken from the title, so a group keeps its id when a group before it is removed.
        return _listDataHeader.get(groupPosition).getTitle().hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions, unique only within a group; the list pairs them with the group
        // id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {

        // A recycled header view is reused as is; the label, save visibility and click listener
        // below are reset on every bind.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.competation_recycler_content_with_recycler_layout, parent,false);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.competation_top_bar_textview);
        TextView saveTextView = (TextView)convertView.findViewById(R.id.competation_save_textview);
        saveTextView.setVisibility(View.GONE);

        view=lblListHeader;

        lblListHeader.setText(_listDataHeader.get(groupPosition).getTitle());


        // The save label is shown only on an expanded group, so only an open group can be saved.
        if (isExpanded){
            saveTextView.setVisibility(View.VISIBLE);
        }
        else{
            saveTextView.setVisibility(View.GONE);
        }

        // Sends one JSON object per row of this group's list.
        saveTextView.setOnClickListener(new View.OnClickListener() {
            // groupPosition is the one captured at this bind, and setOnClickListener replaces the
            // listener on every bind, so a recycled header always saves the group it currently
            // shows.
            public void onClick(View v) {
                // Rewritten after each row, so it ends as the whole array; it stays null for a
                // group with no rows, and null is then passed on as the items value. A row whose
                // put throws is left out.
                String list = null;
                JSONArray listOfOrg = new JSONArray();
                arrayList = _listDataChild.get(_listDataHeader.get(groupPosition).getTitle());
                for (int i=0;i<arrayList.size();i++) {
                    try {
                        JSONObject object = new JSONObject();
                        // A row that was never bound or edited is sent with its loaded qty.
                        String qtyNew = editsFor(_listDataHeader.get(groupPosition).getTitle()).get(i);
                        if (qtyNew == null) qtyNew = arrayList.get(i).getQty().toString().trim();
                        System.out.println("qtyNew = " + qtyNew);
                        object.put("competitionId",arrayList.get(i).getCompetitionId());
                        object.put("qty", qtyNew);
                        // productCategory is the group's Title, read straight from the field.
                        object.put("productCategory",_listDataHeader.get(groupPosition).title);
                        object.put("competitorName", arrayList.get(i).getCompetitorName());

                        System.out.println("Object = "+object);

                        listOfOrg.put(object);
                        System.out.println("array = " + listOfOrg);

                        list = listOfOrg.toString();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

              // One request per click, sent after every row has been added.
              competationSaveVolly(list,groupPosition);
            }
        });
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

       // One holder per inflated row view, kept in its tag; a recycled view reuses the holder
       // together with its TextWatcher.
       final ChildViewHolder holder;

        if (convertView==null){
            LayoutInflater infalInflater= (LayoutInflater)this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.competation_inside_recycler_content, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder)convertView.getTag();
        }

        // Both lookups use this group's Title; arrayList1 is only printed.
        arrayList=_listDataChild.get(this._listDataHeader.get(groupPosition).getTitle());
        arrayList1=_listDataHeadermid.get(this._listDataHeader.get(groupPosition).getTitle());
        System.out.println("xx size"+arrayList+"abc"+arrayList1);


        String competitorName = arrayList.get(childPosition).getCompetitorName().toString().trim();
        String qty = arrayList.get(childPosition).getQty().toString().trim();
        System.out.println("xx size"+competitorName+"abc"+qty);

        // pos and title must be set before setText below: on a recycled view the attached watcher
        // fires on setText and would otherwise store this row's text under the row the view showed
        // before.
        holder.pos = childPosition;
        holder.title = this._listDataHeader.get(groupPosition).getTitle();
        HashMap<Integer, String> edits = editsFor(holder.title);
        holder.competation_company_name_textview.setText(competitorName);
        // A stored edit wins over the loaded qty, so text typed in a row survives scrolling away
        // and back.
        holder.competation_recycler_content_edittext.setText(edits.containsKey(childPosition) ? edits.get(childPosition) : qty);


        // Takes focus from whatever view in the activity holds it, on every child bind; the cast
        // needs _context to be an Activity.
        View viewRoot = ((Activity) _context).getCurrentFocus();
        if (viewRoot != null) {
            viewRoot.clearFocus();
        }

          // Cursor at the end of the shown text; focusing the field later selects all of it.
          holder.competation_recycler_content_edittext.setSelection(holder.competation_recycler_content_edittext.getText().length());
        holder.competation_recycler_content_edittext.setSelectAllOnFocus(true);

        // Seeds the entry with the loaded qty unless it already has one, so a row that is never
        // edited is still sent with its original value and an edit survives a rebind.
        if (!edits.containsKey(childPosition)) edits.put(childPosition, qty);

        System.out.println("mapma" + map);
        final ChildViewHolder textHolder = holder;
        // Attached once per holder; the watcher reads pos and title from the holder on every
        // change, so it follows the row the view is bound to now.
        if (textHolder.watcher == null) textHolder.competation_recycler_content_edittext.addTextChangedListener(textHolder.watcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = textHolder.competation_recycler_content_edittext.getText().toString().trim();

                System.out.println("Value = " + value);
                // Stores the trimmed text under the group and position bound to this row; the save
                // reads the value from here.
                editsFor(textHolder.title).put(textHolder.pos, value);

                System.out.println("map = " + map);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            public void afterTextChanged(Editable s) {

            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Posts the edited rows of one group. The group index is kept so that group can be removed on
     * success. Reuses one queue for every save, with the same no-cache, 30000 ms policy as the load.
     */
    public void competationSaveVolly(String list, int groupItem) {
        parentLayoutItemIndex = groupItem;
        // Closed by the error listener or by CompetationSaveAysnc.onPostExecute.
        progressDialog = ProgressDialog.show(_context, "", "Please Wait...");
        if (saveQueue == null) saveQueue = Volley.newRequestQueue(_context);
        RequestQueue requestQueue = saveQueue;
        // Cache cleared before each save; setShouldCache(false) also keeps the response out of it.
        requestQueue.getCache().clear();
        competationSaveUrl = hostFile.competationSave();
        System.out.println("Url " + competationSaveUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, competationSaveUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                competationSaveResponseFromVolly = response;
                System.out.println("XXX response comp save = " + response);
                // The background task reads the response from this field.
                new CompetationSaveAysnc().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // NoConnectionError is a subclass of NetworkError in Volley, so it is tested
                // first; otherwise a lost connection would show "Network error". An error of any
                // other type only closes the dialog, with no toast.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    Toast.makeText(_context, _context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    Toast.makeText(_context, "No Connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    Toast.makeText(_context, "Auth failure", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    Toast.makeText(_context, "Time out", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    Toast.makeText(_context, "Network error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(_context, "Parse error", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Form body: the employee id, the JSON array text as items and the dealer id; ids
                // missing from the login data are sent as null.
                params.put("empId", empIdDb);
                params.put("items", list);
                params.put("dealerId", dealerparam);

                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the msg field of the save response off the main thread, then on the main thread
     * reports the outcome and removes the saved group on success.
     */
    public class CompetationSaveAysnc extends AsyncTask<Void, Void, Void> {

        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

               JSONObject saveJsonObject = new JSONObject(competationSaveResponseFromVolly);
               // status stays null when the response is not JSON or has no msg key, which
               // onPostExecute treats as failure.
               status = saveJsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // Ignores case; any other value, including null, shows the failure toast and keeps the
            // group.
            if ("Success".equalsIgnoreCase(status)) {

                Toast.makeText(_context, "Successfully saved", Toast.LENGTH_SHORT).show();
                // Uses the index of the most recent save call, e.g. saving the group at position 1
                // of [A, B, C] leaves [A, C] and C moves to position 1.
                removeGroup(parentLayoutItemIndex);
                // Edits are kept per title, so the saved group's entries are not sent with another
                // group; map itself is not written to.
                map.clear();
            } else {
                Toast.makeText(_context, "oops!!! Something is wrong.Please try again after some time.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Removes only the header entry, from the list shared with the activity; the Title's rows stay
     * in both maps and in groupEdits, so the logged map size does not change.
     */
    public void removeGroup(int groupItemIndex)
    {
        _listDataHeader.remove(groupItemIndex);
        Log.e("removeGroup","group size= "+this._listDataChild.size()+" groupid= "+groupItemIndex);
        notifyDataSetChanged();
        // view is set in getGroupView, and a save can only start from a bound group view, so it is
        // set by now.
        view.clearFocus();
    }

    /**
     * Returns the edit map of a Title, creating and storing an empty one on first use; groups with
     * the same Title share one map.
     */
    private HashMap<Integer, String> editsFor(String title) {
        HashMap<Integer, String> edits = groupEdits.get(title);
        if (edits == null) {
            edits = new HashMap<Integer, String>();
            groupEdits.put(title, edits);
        }
        return edits;
    }


    /**
     * Per row view: the two widgets, the one watcher attached to the EditText, and the Title and
     * child position the view is bound to now, which the watcher reads on every change.
     */
    public class ChildViewHolder {
        int pos;
        String title;
        TextWatcher watcher;
        EditText competation_recycler_content_edittext;
        TextView competation_company_name_textview;
        public ChildViewHolder(View view){
            competation_company_name_textview = (TextView)view.findViewById(R.id.competation_company_name_textview);
            competation_recycler_content_edittext = (EditText)view.findViewById(R.id.competation_recycler_content_edittext);

        }
    }
}
