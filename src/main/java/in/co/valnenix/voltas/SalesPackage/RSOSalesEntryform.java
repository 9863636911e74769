package in.co.valnenix.voltas.SalesPackage;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class RSOSalesEntryform extends AppCompatActivity {
    public static LinearLayout RSOsalesDetailMainLayout;
    public static TextView addSalesTextview, RSOtotalamountTextview, RSOtotalquanitityTextview;
}
