/*
 * Shows a menu of five Voltas module tiles and opens the Training activity for whichever tile is
 * tapped. onCreateView inflates the layout and looks up each tile. When a UserLoginVolt record
 * exists, it copies the stored login IDs into fields. It then attaches one click listener per
 * tile. Every listener builds an intent with the same five module keys plus a Trade key of VOLTAS,
 * setting its own key to a label and the other four to xyz.
 */
package in.co.valnenix.voltas.TrainingPackage.Voltas;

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

public class VoltasFragment extends Fragment{

    String appidParam, empIdDb, dealeridParam, branchIdParam, NDWDCodeParam;
    LinearLayout TrainingModuleLayout, ProductModuleLayout, OffersNSchemeModuleLayout, CampaignModuleLayout, planogramModuleLayout, competitionDisplayLayout;
    /**
     * Label of the last tile tapped. Each click handler overwrites it before putting it into the
     * intent, so it stays null until the first tap.
     */
    String storeDisplay = null;

    /**
     * These helpers are created with the fragment and reused across onCreateView calls. loginData
     * is replaced by the mapper's result whenever login data exists.
     */
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();


    public VoltasFragment() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.voltas_fragment, container, false);
        // findViewById runs against the freshly inflated view, so each tile field is set before
        // the listeners below are attached to it.
        TrainingModuleLayout = view.findViewById(R.id.voltas_training_Module_layout);
        ProductModuleLayout = view.findViewById(R.id.voltas_product_module_layout);
        OffersNSchemeModuleLayout = view.findViewById(R.id.voltas_offers_n_scheme_layout);
        CampaignModuleLayout = view.findViewById(R.id.voltas_campaign_module_layout);
        planogramModuleLayout = view.findViewById(R.id.voltas_planogram_module_layout);

        // The ID fields are filled only when data_exists reports UserLoginVolt. Otherwise empIdDb,
        // appidParam and branchIdParam keep their earlier values, which are null on a fresh
        // fragment. The row key 1 is passed to getInfo as a string.
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        // Each extra is keyed by module name. A Product tap sends Product Module=Product Module,
        // xyz for the other four module keys and Trade=VOLTAS, so exactly one module key differs
        // from xyz.
        ProductModuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeDisplay = "Product Module";
                Intent intent = new Intent(getActivity(), Training.class);
                intent.putExtra("Product Module", storeDisplay);
                intent.putExtra("Training Module", "xyz");
                intent.putExtra("Offers and Schemes", "xyz");
                intent.putExtra("Campaign Module", "xyz");
                intent.putExtra("Planogram", "xyz");
                intent.putExtra("Trade", "VOLTAS");
                startActivity(intent);
            }
        });

        TrainingModuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeDisplay = "Training Module";
                Intent intent = new Intent(getActivity(), Training.class);
                intent.putExtra("Training Module", storeDisplay);
                intent.putExtra("Product Module", "xyz");
                intent.putExtra("Offers and Schemes", "xyz");
                intent.putExtra("Campaign Module", "xyz");
                intent.putExtra("Planogram", "xyz");
                intent.putExtra("Trade", "VOLTAS");
                startActivity(intent);
            }
        });

        OffersNSchemeModuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the value is Offers and Schemes Module while the key is Offers and Schemes,
                // whereas the other tiles put a value equal to their key.
                storeDisplay = "Offers and Schemes Module";
                Intent intent = new Intent(getActivity(), Training.class);
                intent.putExtra("Offers and Schemes", storeDisplay);
                intent.putExtra("Product Module", "xyz");
                intent.putExtra("Training Module", "xyz");
                intent.putExtra("Campaign Module", "xyz");
                intent.putExtra("Planogram", "xyz");
                intent.putExtra("Trade", "VOLTAS");
                startActivity(intent);
            }
        });

        CampaignModuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeDisplay = "Campaign Module";
                Intent intent = new Intent(getActivity(), Training.class);
                intent.putExtra("Campaign Module", storeDisplay);
                intent.putExtra("Product Module", "xyz");
                intent.putExtra("Training Module", "xyz");
                intent.putExtra("Offers and Schemes", "xyz");
                intent.putExtra("Planogram", "xyz");
                intent.putExtra("Trade", "VOLTAS");
                startActivity(intent);
            }
        });

        planogramModuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeDisplay = "Planogram";
                Intent intent = new Intent(getActivity(), Training.class);
                intent.putExtra("Planogram", storeDisplay);
                intent.putExtra("Product Module", "xyz");
                intent.putExtra("Training Module", "xyz");
                intent.putExtra("Offers and Schemes", "xyz");
                intent.putExtra("Campaign Module", "xyz");
                intent.putExtra("Trade", "VOLTAS");
                startActivity(intent);
            }
        });


        return view;
    }
}
