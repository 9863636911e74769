/*
 * Backs a calendar grid with one cell per Date in dates. getView shows the day number and greys
 * cells outside the month and year of currentDate. It then scans the Events list for entries on
 * the cell's day and writes them as "store/visit Visit". getCount, getItem and getPosition read
 * dates directly, because the superclass is given no list. The constructor also loads the stored
 * login record into appId, empIdDb and branchIdParam when it exists.
 */
package in.co.valnenix.voltas.PJPBeatPlanPackage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyGridAdaptor extends ArrayAdapter {
    TextView Day_number;
    int Dayno, disMonth, disYear, currMonth, currYear;
    View view;
    TextView itme_qty;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    LayoutInflater layoutInflater;
    Context context;
    List<Date> dates;
    Calendar currentDate;
    List<Events> item1;
    String appId, empIdDb, branchIdParam;

    public MyGridAdaptor(@NonNull Context context, List<Date> dates, Calendar currentDate, List<Events> event) {
        // Only the layout ID goes to ArrayAdapter, so its own item storage stays empty, and the
        // overrides below make dates the sole data source.
        super(context, R.layout.single_cell_layout);
        this.context = context;
        this.dates = dates;
        this.currentDate = currentDate;
        this.item1 = event;
        layoutInflater = LayoutInflater.from(context);
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            appId = loginData.app_id;
            empIdDb = loginData.user_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id desi = " + appId);

        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Date monthDate = dates.get(position);
        Calendar dateCalandar = Calendar.getInstance();
        dateCalandar.setTime(monthDate);
        // Dayno and the month and year fields are shared fields that every getView call
        // overwrites. They hold meaningful values only during the current call.
        Dayno = dateCalandar.get(Calendar.DAY_OF_MONTH);
        disMonth = dateCalandar.get(Calendar.MONTH) + 1;
        disYear = dateCalandar.get(Calendar.YEAR);
        currMonth = currentDate.get(Calendar.MONTH) + 1;
        currYear = currentDate.get(Calendar.YEAR);
        view = convertView;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.single_cell_layout, parent, false);

        }

        // Both months are made 1-based before comparing. For example, a cell for 28 February in a
        // March view gives disMonth 2 against currMonth 3, so the cell is painted #cccccc.
        if (disMonth == currMonth && disYear == currYear) {

            view.setBackgroundColor(getContext().getResources().getColor(R.color.white));

        } else {
            view.setBackgroundColor(Color.parseColor("#cccccc"));
        }
        Day_number = view.findViewById(R.id.calender_day);
        itme_qty = view.findViewById(R.id.event_id);
        Day_number.setText(String.valueOf(Dayno));
        // Cells are recycled, so the event text is cleared before the scan and only a matching
        // event sets it again.
        itme_qty.setText("");
        Calendar eventCAlender = Calendar.getInstance();
        List<String> array = new ArrayList<>();
        for (int i = 0; i < item1.size(); i++) {
            System.out.println("abcd  " + item1.get(i).getDate());
            // Every event date is parsed again for every cell. dateConvertString returns null for
            // a string it cannot parse, and Calendar.setTime then throws on that null.
            eventCAlender.setTime(dateConvertString(item1.get(i).getDate()));
            if (Dayno == eventCAlender.get(Calendar.DAY_OF_MONTH) && disMonth == eventCAlender.get(Calendar.MONTH) + 1 && disYear == eventCAlender.get(Calendar.YEAR)) {
                array.add(item1.get(i).getVisitCount());

                // array gathers the visit counts of matching events in order, but the text always
                // uses array.get(0) with the store count of the latest match. Two events on one
                // day with visit counts 5 then 7 and store counts 2 then 3 show "3/5 Visit".
                itme_qty.setText(item1.get(i).getStoreVisitCount()+"/"+array.get(0)+" Visit");

                System.out.println("abcd  tushsr   2  " + array.get(0));

            }


        }
        return view;

    }

    private Date dateConvertString(String date) {

        // Locale.ENGLISH fixes the digits and format regardless of the device locale. A failed
        // parse is logged, and the method returns null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date parseDate = null;
        try {
            parseDate = dateFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parseDate;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public int getPosition(@Nullable Object item) {
        // Date.equals compares exact milliseconds, so only a Date at the same instant as a grid
        // entry is found. Anything else gives -1.
        return dates.indexOf(item);
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }
}
