package in.co.valnenix.voltas.SalesPackage;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

public class SalesEntryForm extends AppCompatActivity {
    public static LinearLayout salesDetailMainLayout;
    public static TextView addSalesTextview, totalamountTextview, totalquanitityTextview;
    public static RecyclerView ShpperHistRecyclerview;
    public static Dialog dialog;
    public static String enteredCustContact;
}
