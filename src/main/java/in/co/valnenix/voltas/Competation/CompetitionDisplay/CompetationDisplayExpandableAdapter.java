/*
 * Backs an expandable list in which each group is a titled category and each child is a competitor
 * row with an editable quantity. Child lists are looked up in _listDataChild by the group's title,
 * while edited quantities live in map under a key built from the group and child positions.
 * Expanding a group reveals its save button, which gathers that group's rows into a JSON array and
 * posts them with the employee and dealer ids through Volley. The reply is parsed in an AsyncTask.
 * On a "Success" message the group is removed and every stored quantity is cleared; otherwise a
 * failure toast is shown.
 */
package in.co.valnenix.voltas.Competation.CompetitionDisplay;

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
import com.android.volley.Cache;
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

public class CompetationDisplayExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Reassigned to the current group's child list on every getChildView call, so it only reflects
     * the last row bound.
     */
    ArrayList<CompetationDisplayListInsideRecyclerDataObject> arrayList;
    /**
     * The constructor stores the caller's list itself, so removals made by removeGroup are seen by
     * whoever passed it in.
     */
    ArrayList<CompetationDisplayListMainRecyclerDataObject> _listDataHeader= new ArrayList<>(); // header titles

    /**
     * Heading view from the latest getGroupView call; removeGroup clears its focus.
     */
    View view;

    /**
     * Keyed by group title; a header whose title has no entry here makes the count and child
     * lookups throw NullPointerException.
     */
    HashMap<String, ArrayList<CompetationDisplayListInsideRecyclerDataObject>> _listDataChild= new HashMap<>();
    /**
     * Holds the edited quantity for each child, keyed by quantityKey(group, child). The save handler
     * reads it with the same key for each child of its group.
     */
    HashMap<Integer,String> map = new HashMap<Integer,String>();

    private Context _context;
    /**
     * parentLayoutItemIndex records the group being saved, so onPostExecute knows which group to
     * remove.
     */
    int childLayoutItemIndex,parentLayoutItemIndex;
    ProgressDialog progressDialog;
    HostFile hostFile =new HostFile();
    /**
     * Created on the first save and reused by later ones.
     */
    RequestQueue requestQueue;
    String competationSaveUrl,competationSaveResponseFromVolly,empIdDb,usertypeDb,empNameDb,clientIdDb,dealerparam;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();



    /**
     * Reads employee and dealer ids from the stored login row. If no row exists, both stay null
     * and are left out of the save request.
     */
    public CompetationDisplayExpandableAdapter(Context context, ArrayList<CompetationDisplayListMainRecyclerDataObject> listDataHeader,
                                               HashMap<String, ArrayList<CompetationDisplayListInsideRecyclerDataObject>> listChildData) {
        this._context = context;

        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            empNameDb = loginData.name;
            dealerparam = loginData.dealer_id;
            // A "dealer" extra on the launching intent overrides the stored dealer id; the cast
            // requires the context to be an Activity.
            if (((Activity) context).getIntent().getStringExtra("dealer") != null) dealerparam = ((Activity) context).getIntent().getStringExtra("dealer");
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
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle())
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle())
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Two groups with the same title would get the same id and share one child list.
        return _listDataHeader.get(groupPosition).getTitle().hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions, so they are unique only within a group.
        return childPosition;
    }

    /**
     * Group ids come from the titles, so a group keeps its id when a group before it is removed.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.competation_recycler_content_with_recycler_layout, parent, false);
        }

        TextView competationHeadingTextView = (TextView) convertView.findViewById(R.id.competation_top_bar_textview);
        TextView save = (TextView) convertView.findViewById(R.id.competation_save_textview);

        // Visibility is set on every bind because a recycled view may come from a group that was
        // in the other state.
        save.setVisibility(View.GONE);

        view = competationHeadingTextView;

        competationHeadingTextView.setText(_listDataHeader.get(groupPosition).getTitle());


        if (isExpanded) {

            save.setVisibility(View.VISIBLE);
        } else {

            save.setVisibility(View.GONE);
        }


        // A new listener is set on each bind; it captures this bind's groupPosition and replaces
        // any listener left on the recycled view.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jsonArray = new JSONArray();
                // Stays null if the group has no children, and getParams then leaves the items
                // field out.
                String transaction = null;
                // Reads this group's own child list, so no child needs to have been bound first.
                ArrayList<CompetationDisplayListInsideRecyclerDataObject> children = _listDataChild.get(_listDataHeader.get(groupPosition).getTitle());
                for (int i = 0; i < children.size(); i++) {
                    try {
                        JSONObject items =new JSONObject();

                        String value = map.get(quantityKey(groupPosition, i));
                        if (value == null) value = children.get(i).getQty();


                        items.put("competitionId",children.get(i).getCompetitionId());
                        // A child with no map entry is sent with its loaded quantity.
                        items.put("qty",value);
                        items.put("productCategory",_listDataHeader.get(groupPosition).title);
                        items.put("competitorName",children.get(i).getCompetitorName());

                        System.out.println("Object = "+items);
                        jsonArray.put(items);
                        System.out.println("array = "+jsonArray);

                        // Reset to the whole array so far on each pass, so after the loop it holds
                        // every row, e.g.
                        // [{"competitionId":"c1","qty":"5","productCategory":"AC","competitorName":"B"}]
                        // for a one-row group titled AC.
                        transaction = jsonArray.toString();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }                }


                System.out.println("xxx abc dis" + groupPosition + "ggg" + transaction);

                // The save uses groupPosition as it was at bind time, and removeGroup later
                // removes the header at that index.
                competationSaveVolly(transaction,groupPosition);
            }

        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        // Inflates a view and tags a holder only when nothing is recycled; a recycled view reuses
        // its holder and TextWatcher.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.comp_display_child_content,parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        arrayList = _listDataChild.get(_listDataHeader.get(groupPosition).getTitle());
        System.out.println("xx size" + arrayList + "abc");

        final String compName = arrayList.get(childPosition).getCompetitorName();
        final String quantity = arrayList.get(childPosition).getQty();

        System.out.println("xx size compName" + compName);

        // pos and group must be updated before the setText below. A watcher left from an earlier
        // bind fires on setText and writes to the key these fields give, so setting them later
        // would store this row's text under the previous row's key.
        childViewHolder.pos = childPosition;
        childViewHolder.group = groupPosition;
        childViewHolder.competation_dis_company_name_textview.setText(compName);
        final int key = quantityKey(groupPosition, childPosition);
        // An edited value in map wins over the loaded quantity, so edits survive scrolling and
        // view recycling.
        final String shown = map.containsKey(key) ? map.get(key) : quantity;
        childViewHolder.competation_dis_recycler_content_edittext.setText(shown);

        // Takes focus from whichever view in the activity holds it, such as an EditText in another
        // row being rebound.
        View currentFocus = ((Activity) _context).getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        // Puts the cursor at the end of the text, and the whole value is selected when the field
        // gains focus.
        childViewHolder.competation_dis_recycler_content_edittext.setSelection(childViewHolder.competation_dis_recycler_content_edittext.getText().length());
        childViewHolder.competation_dis_recycler_content_edittext.setSelectAllOnFocus(true);

        // Seeds the map with the shown quantity, so rows never edited still have a value when
        // saving.
        map.put(key, shown);

        System.out.println("mapmapmap" + map);

        final ChildViewHolder finalViewHolder = childViewHolder;
        // The watcher is attached once per holder. It reads pos and group when the text changes,
        // so one watcher serves every row the view is later bound to.
        if (finalViewHolder.watcher == null) childViewHolder.competation_dis_recycler_content_edittext.addTextChangedListener(finalViewHolder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String mob = finalViewHolder.competation_dis_recycler_content_edittext.getText().toString().trim();
                  System.out.println("Value = "+mob);
                // Stores the trimmed text, so an emptied field is saved as an empty string.
                map.put(quantityKey(finalViewHolder.group, finalViewHolder.pos), mob);
                System.out.println("map = "+map);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return convertView;
    }

    // Pairs group and child positions into one distinct key for map.
    private int quantityKey(int groupPosition, int childPosition) {
        // This is Cantor pairing. Group 1, child 2 gives sum 3 and 3*4/2+2 = 8, while group 2,
        // child 1 gives 3*4/2+1 = 7. The result stays exact while group plus child is at most
        // 46340; beyond that the int product overflows.
        int sum = groupPosition + childPosition;
        return sum * (sum + 1) / 2 + childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means the list treats child rows as not clickable; quantities change
        // only through the EditText.
        return false;
    }

    /**
     * Keeps the row's views and the position it is currently bound to, which the shared
     * TextWatcher reads.
     */
    public class ChildViewHolder {
        int pos;
        int group;
        TextWatcher watcher;
        TextView competation_dis_company_name_textview;
        EditText competation_dis_recycler_content_edittext;

        public ChildViewHolder(View convertView) {
            competation_dis_company_name_textview = (TextView)convertView.findViewById(R.id.competation_display_company_name_textview);
            competation_dis_recycler_content_edittext = (EditText) convertView.findViewById(R.id.competation_display_recycler_content_edittext);
        }
    }


    public void competationSaveVolly(final String item,int groupPosition) {
        // The modal dialog stays up until the error handler or onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(_context,"", "Please Wait...");
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(_context);
        RequestQueue queue = requestQueue;

        final Cache cache = queue.getCache();
        // Clearing the cache, together with setShouldCache(false) below, keeps any stored reply
        // from being used.
        cache.clear();

        // Remembered so that onPostExecute removes the group that was saved.
        parentLayoutItemIndex = groupPosition;
        competationSaveUrl = hostFile.competationDisplaySave();
        System.out.println("Url "+ competationSaveUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, competationSaveUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                competationSaveResponseFromVolly = response;
                System.out.println("XXX response comp save displyAdpt = " + response);
                new CompetationSaveAysnc().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                progressDialog.dismiss();
                if (e instanceof ServerError) {
                    e.printStackTrace();
                    Toast.makeText(_context, _context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                } else if (e instanceof NoConnectionError) {
                    e.printStackTrace();
                    Toast.makeText(_context, "No Connection", Toast.LENGTH_SHORT).show();
                } else if (e instanceof AuthFailureError) {
                    e.printStackTrace();

                    Toast.makeText(_context, "Auth failure", Toast.LENGTH_SHORT).show();
                } else if (e instanceof TimeoutError) {
                    e.printStackTrace();

                    Toast.makeText(_context, "Time out", Toast.LENGTH_SHORT).show();
                } else if (e instanceof NetworkError) {
                    e.printStackTrace();

                    Toast.makeText(_context, "Network error", Toast.LENGTH_SHORT).show();
                } else if (e instanceof ParseError) {
                    e.printStackTrace();

                    Toast.makeText(_context, "Parse error", Toast.LENGTH_SHORT).show();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();

                if (empIdDb != null) param.put("empId",empIdDb);
                if (item != null) param.put("items",item);
                if (dealerparam != null) param.put("dealerId",dealerparam);

                System.out.println("param = "+param);


                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // Allows 30000 ms per attempt with the library's default retries, so a slow save may be
        // sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    public class CompetationSaveAysnc extends AsyncTask<Void, Void,Void> {
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // A reply that is not a JSON object, or has no "msg" field, is only logged and
                // leaves status null, which leads to the failure toast.
                JSONObject jsonObject = new JSONObject(competationSaveResponseFromVolly);


                status = jsonObject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);

progressDialog.dismiss();

            // "Success" in any letter case counts.
            if ("Success".equalsIgnoreCase(status)) {

                Toast.makeText(_context, "Successfully saved", Toast.LENGTH_SHORT).show();
                removeGroup(parentLayoutItemIndex);
                // Clearing is needed after a removal. Keys come from positions, and the groups
                // after the removed one move down one place, so old entries would land on the
                // wrong rows.
                map.clear();
            } else {
                Toast.makeText(_context, "oops!!! Something is wrong.Please try again after some time.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void removeGroup(int groupId) {
        // Only the header is removed; the title's child list stays in _listDataChild unused, and
        // the logged size is that map's, not the header list's.
        _listDataHeader.remove(groupId);
        Log.e("removeGroup", "group size= " + _listDataChild.size() + " groupid= " + groupId);

        // Redraws the list without the removed group.
        notifyDataSetChanged();
        view.clearFocus();
    }

}
