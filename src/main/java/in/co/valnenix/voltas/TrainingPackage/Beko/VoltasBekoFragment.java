/*
 * Shows the Beko training menu as tappable module panels and opens the Training activity for the
 * one tapped. onCreateView inflates the layout and binds the panels. When a UserLoginVolt record
 * exists, it also reads login fields. It then attaches one click listener per panel. Each listener
 * records the chosen label in storeDisplay and builds an Intent with all five module extras plus
 * Trade, so Training always receives the same set of keys: the tapped key carries its label and
 * the other four carry "abc".
 */
package in.co.valnenix.voltas.TrainingPackage.Beko;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DatabasePackage.UserTable;
import in.co.valnenix.voltas.R;
import in.co.valnenix.voltas.TrainingPackage.Training;

public class VoltasBekoFragment extends Fragment {

    LinearLayout TrainingModuleLayout, ProductModuleLayout, OffersNSchemeModuleLayout, CampaignModuleLayout, planogramModuleLayout, competitionDisplayLayout;
    /**
     * Holds the label of the most recently tapped panel; it stays null until the first tap and is
     * overwritten on every tap.
     */
    String storeDisplay = null;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * empIdDb, appidParam and branchIdParam are filled from the stored login record only when one
     * exists; otherwise they stay null.
     */
    String empIdDb,appidParam,NDWDCodeParam, branchIdParam, dealeridParam;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.voltas_beko_fragment, container, false);

        /**
         * Get layout from Layout
         */

        TrainingModuleLayout = (LinearLayout) view.findViewById(R.id.voltas_beko_training_Module_layout);
        ProductModuleLayout = (LinearLayout) view.findViewById(R.id.voltas_beko_product_module_layout);
        OffersNSchemeModuleLayout = (LinearLayout) view.findViewById(R.id.voltas_beko_offers_n_scheme_layout);
        CampaignModuleLayout = (LinearLayout) view.findViewById(R.id.voltas_beko_campaign_module_layout);
        planogramModuleLayout = (LinearLayout) view.findViewById(R.id.voltas_beko_planogram_module_layout);

        /**
         * For Getting Employee Id from Data base
         */
        if (db.data_exists("UserLoginVolt")) {
            // Runs only after data_exists confirms a UserLoginVolt record, and copies the user,
            // app and branch ids from the info returned for the argument "1".
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        // Worked example: tapping this panel sends Product Module="Product Module", sets Training
        // Module, Offers and Schemes, Campaign Module and Planogram all to "abc", and sets
        // Trade="BEKO".
        ProductModuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeDisplay = "Product Module";
                Intent intent = new Intent(getActivity(), Training.class);
                intent.putExtra("Product Module", storeDisplay);
                intent.putExtra("Training Module", "abc");
                intent.putExtra("Offers and Schemes", "abc");
                intent.putExtra("Campaign Module", "abc");
                intent.putExtra("Planogram", "abc");
                // Every listener in this fragment sends the same Trade value, tagging the request
                // with this brand.
                intent.putExtra("Trade", "BEKO");
                startActivity(intent);
            }
        });

        TrainingModuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeDisplay = "Training Module";
                Intent intent = new Intent(getActivity(), Training.class);
                intent.putExtra("Training Module", storeDisplay);
                intent.putExtra("Product Module", "abc");
                intent.putExtra("Offers and Schemes", "abc");
                intent.putExtra("Campaign Module", "abc");
                intent.putExtra("Planogram", "abc");
                intent.putExtra("Trade", "BEKO");
                startActivity(intent);
            }
        });

        OffersNSchemeModuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value here is "Offers and Schemes Module" while the key is "Offers and
                // Schemes", so this is the only panel whose key and label differ.
                storeDisplay = "Offers and Schemes Module";
                Intent intent = new Intent(getActivity(), Training.class);
                intent.putExtra("Offers and Schemes", storeDisplay);
                intent.putExtra("Product Module", "abc");
                intent.putExtra("Training Module", "abc");
                intent.putExtra("Campaign Module", "abc");
                intent.putExtra("Planogram", "abc");
                intent.putExtra("Trade", "BEKO");
                startActivity(intent);
            }
        });

        CampaignModuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeDisplay = "Campaign Module";
                Intent intent = new Intent(getActivity(), Training.class);
                intent.putExtra("Campaign Module", storeDisplay);
                intent.putExtra("Product Module", "abc");
                intent.putExtra("Training Module", "abc");
                intent.putExtra("Offers and Schemes", "abc");
                intent.putExtra("Planogram", "abc");
                intent.putExtra("Trade", "BEKO");
                startActivity(intent);
            }
        });

        planogramModuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Planogram is the only label here without the word Module, and it matches its key
                // exactly.
                storeDisplay = "Planogram";
                Intent intent = new Intent(getActivity(), Training.class);
                intent.putExtra("Planogram", storeDisplay);
                intent.putExtra("Product Module", "abc");
                intent.putExtra("Training Module", "abc");
                intent.putExtra("Offers and Schemes", "abc");
                intent.putExtra("Campaign Module", "abc");
                intent.putExtra("Trade", "BEKO");
                startActivity(intent);
            }
        });

        return view;
    }
}
