/*
 * Stores FileUploadData in the table named file and reads it back. add_info copies both fields
 * into a map for insertRow, and getInfo passes the column name id and the given value to fetchRow,
 * then rebuilds the object. row_count returns the table size.
 */
package in.co.valnenix.voltas.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class FileUploadDataMapper {
    FileUploadData fileUploadData;

    public void add_info(FileUploadData fileUploadData) {
        Database db = new Database();
        Map<String, String> fileUploadDate = new HashMap<>();
        fileUploadDate.put("id", fileUploadData.id);
        fileUploadDate.put("hasFile", fileUploadData.hasFile);

        db.insertRow("file", fileUploadDate);
    }

    public FileUploadData getInfo(String loginId) {
        Database dbReader = new Database();
        Map<String, String> row = dbReader.fetchRow("file", "id", loginId);
        FileUploadData fileUploadData = new FileUploadData(row);
        return fileUploadData;
    }

    public int row_count() {
        Database database = new Database();
        long rowCount = database.rowCount("file");
        // The long count is cast down, so values past Integer.MAX_VALUE turn negative.
        return (int) rowCount;
    }
}
