/*
 * Declares the app's local tables by passing a table name and an array of column definitions to
 * Database.createTableIfNotExists. Constructing a UserTable runs nine of these creators in
 * sequence, from login through leaveCount. The onDutyTable, savedreport and profile1 to profile5
 * methods run only when called directly. Each creator opens its own Database, and each returns
 * true whatever happens, so the result carries no success information.
 */
package in.co.valnenix.voltas.DatabasePackage;

public class UserTable {

    /**
     * Must run before TravelAddDetailDataMapper or WeeklyLeaveDataMapper touch travelAddDetails or
     * weeklyLeaveVolt, because those mappers insert into and read those tables without creating
     * them.
     */
    public UserTable() {

        login();
        checkincheckout();
        weeklyLeaveTable();
        checkoutTable();
        fourDigitPin();
        travelAddDetails();
        getOfficeLocation();
        notification();
        leaveCount();
    }
    /**
     * Each entry is a column name followed by its type, and here every column is VARCHAR, so ids,
     * passwords and codes are all kept as text.
     */
    public boolean login() {
        new Database().createTableIfNotExists("UserLoginVolt", new String[]{
                "id VARCHAR",
                "user_id VARCHAR",
                "name VARCHAR",
                "user_password VARCHAR",
                "branchId VARCHAR",
                "app_id VARCHAR",
                "NDWDCode VARCHAR",
                "dealerID VARCHAR",
                "app_id1 VARCHAR",
                "fisType VARCHAR",
                "tlId VARCHAR",
                "agency VARCHAR"
        });
        return true;
    }

    /**
     * One row holds latitude, longitude and time for both check-in and check-out, with the date
     * split across day, date, month and year columns.
     */
    public boolean checkincheckout() {
        new Database().createTableIfNotExists("checkin_checkoutVolt", new String[]{
                "id VARCHAR",
                "checkinLat VARCHAR",
                "checkinLng VARCHAR",
                "checkoutLat VARCHAR",
                "checkoutLng VARCHAR",
                "day VARCHAR",
                "date VARCHAR",
                "month VARCHAR",
                "year VARCHAR",
                "checkinTime VARCHAR",
                "checkoutTime VARCHAR"
        });
        return true;
    }
    /**
     * Holds only the checkout fields, in the order listed in the comment below, as a table apart
     * from checkin_checkoutVolt.
     */
    public boolean checkoutTable() {
        //checkoutLat,checkoutLng,checkoutTime,date,month,year
        new Database().createTableIfNotExists("checkoutTableVolt", new String[]{
                "id VARCHAR",
                "checkoutLat VARCHAR",
                "checkoutLng VARCHAR",
                "checkoutTime VARCHAR",
                "date VARCHAR",
                "month VARCHAR",
                "year VARCHAR"
        });
        return true;
    }
    /**
     * These five columns match the keys WeeklyLeaveDataMapper.add_info puts into its map and the
     * fields WeeklyLeaveData reads back.
     */
    public boolean weeklyLeaveTable() {
        new Database().createTableIfNotExists("weeklyLeaveVolt", new String[]{
                "id VARCHAR",
                "attendanceType VARCHAR",
                "date VARCHAR",
                "month VARCHAR",
                "year VARCHAR"
        });
        return true;
    }
    /**
     * The trailing comma after the pin entry is legal in a Java array initializer, so the table
     * has just two columns.
     */
    public boolean fourDigitPin() {
        new Database().createTableIfNotExists("fourdigitPinVolt", new String[]{
                "id VARCHAR",
                "pin VARCHAR",

        });
        return true;
    }
    /**
     * Not called by the constructor, so onDutyTable is only declared once this method is invoked.
     */
    public boolean onDutyTable() {
        new Database().createTableIfNotExists("onDutyTable", new String[]{
                "id VARCHAR",
                "visitFor VARCHAR",
                "location VARCHAR"
        });
        return true;
    }
    /**
     * These eight columns are the keys TravelAddDetailDataMapper.add_info writes and reads back by
     * id.
     */
    public boolean travelAddDetails() {
        new Database().createTableIfNotExists("travelAddDetails", new String[]{
                "id VARCHAR",
                "id_layout VARCHAR",
                "transportType VARCHAR",
                "distance VARCHAR",
                "amount VARCHAR",
                "proof VARCHAR",
                "srNo VARCHAR",
                "filename VARCHAR"
        });
        return true;
    }
    /**
     * Keeps an address and a location next to separate lat and lng text columns.
     */
    public boolean getOfficeLocation() {
        new Database().createTableIfNotExists("officeLocationVolt", new String[]{
                "id VARCHAR",
                "address VARCHAR",
                "location VARCHAR",
                "lat VARCHAR",
                "lng VARCHAR"
        });
        return true;
    }

    /**
     * Holds totals, amounts taken and balances for paid and sick leave plus the last leave date,
     * all as text; no arithmetic links these columns here.
     */
    public boolean leaveCount() {
        new Database().createTableIfNotExists("leaveTable", new String[]{
                "id VARCHAR",
                "total_paid_leave VARCHAR",
                "total_sick_leave VARCHAR",
                "paid_leave_taken VARCHAR",
                "sick_leave_taken VARCHAR",
                "paid_bal_leave VARCHAR",
                "sick_bal_leave VARCHAR",
                "last_leave_date VARCHAR"
        });
        return true;
    }

    /**
     * Despite the method name, the table declared is called file, with an id and a hasFile column.
     */
    public boolean notification() {
        new Database().createTableIfNotExists("file", new String[]{
                "id VARCHAR",
                "hasFile VARCHAR"
        });
        return true;
    }

    /**
     * Not called by the constructor; declares SavedReport with fourteen column entries, passed
     * exactly as written.
     */
    public boolean savedreport() {
        new Database().createTableIfNotExists("SavedReport", new String[]{
                "SHOPID",
                "SHOPNAME",
                "DEALERCODE",
                "AUDITDATE",
                "AUDITINTIME",
                "AUDITOUTTIME",
                "MODELNAME",
                "INITIALPRICE",
                "FINALPRICE",
                "TIMEINITIALPRICE",
                "TIMEFINALPRICE",
                "STATUS",
                "PROOFIMAGE",
                "PROOFAUDIO",
        });
        return true;
    }

    /**
     * The profile methods spread one user's data over USERDATA to USERDATA5, each with ID at index
     * 0 as the trailing comments number them; none runs from the constructor.
     */
    public boolean profile1() {
        new Database().createTableIfNotExists("USERDATA", new String[]{
                "ID VARCHAR",//0
                "FNAME  VARCHAR",//1
                "MNAME VARCHAR",//2
                "LNAME VARCHAR",//3
                "PASS  VARCHAR",//4
                "ADD1  VARCHAR",//5
                "ADD2  VARCHAR",//6
        });
        return true;
    }

    /**
     * Holds country, state, city, zip code, language and two phone numbers, indexed 1 to 7 after
     * ID.
     */
    public boolean profile2() {
        new Database().createTableIfNotExists("USERDATA2", new String[]{
                "ID VARCHAR",//0
                "COUNTRY VARCHAR",//1
                "STATE VARCHAR",//2
                "CITY VARCHAR",//3
                "ZIPCODE VARCHAR",//4
                "LANGUAGE VARCHAR",//5
                "PHONE1 VARCHAR",//6
                "PHONE2 VARCHAR",//7
        });
        return true;
    }

    /**
     * Holds bank account details, indexed 1 to 7 after ID.
     */
    public boolean profile3() {
        new Database().createTableIfNotExists("USERDATA3", new String[]{
                "ID VARCHAR",//0
                "ACCHOLDERNAME VARCHAR",//1
                "ACCNUMBER VARCHAR",//2
                "ACCTYPE VARCHAR",//3
                "BANKNAME VARCHAR",//4
                "IFSC VARCHAR",//5
                "MICR VARCHAR",//6
                "BRANCHADD VARCHAR",//7
        });
        return true;
    }

    /**
     * Holds documents, languages, status and a link, indexed 1 to 7 after ID.
     */
    public boolean profile4() {
        new Database().createTableIfNotExists("USERDATA4", new String[]{
                "ID VARCHAR",//0
                "PAN VARCHAR",//1
                "RESUME VARCHAR",//2
                "DL VARCHAR",//3
                "SPEAK VARCHAR",//4
                "REGIONAL VARCHAR",//5
                "STATUS VARCHAR",//6
                "FBLINK VARCHAR",//7
        });
        return true;
    }
    /**
     * Holds personal details, indexed 1 to 9 after ID.
     */
    public boolean profile5() {
        new Database().createTableIfNotExists("USERDATA5", new String[]{
                "ID VARCHAR",//0
                "BDAY VARCHAR",//1
                "GENDER VARCHAR",//2
                "MHEIGHT VARCHAR",//3
                "CMHEIGHT VARCHAR",//4
                "WEIGHT VARCHAR",//5
                "INCOME VARCHAR",//6
                "EDUCATION VARCHAR",//7
                "STATUS VARCHAR",//8
                "CHILD VARCHAR",//9
        });
        return true;
    }
}
