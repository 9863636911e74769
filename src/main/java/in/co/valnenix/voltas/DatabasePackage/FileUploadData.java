/*
 * Holds the id and hasFile strings of one record, built empty or from a column map.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.Map;

public class FileUploadData {

    public String id, hasFile;

    public FileUploadData() {

    }

    public FileUploadData(Map<String, String> fileUplod) {
        id = fileUplod.get("id");
        hasFile = fileUplod.get("hasFile");
    }
}
