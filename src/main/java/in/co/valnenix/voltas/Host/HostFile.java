/*
 * Builds the request addresses the app uses to reach its backend; each method returns a complete
 * URL string and does no network work itself. Almost every method joins the shared static
 * serverUrl to an action name. A few also add a query string of key=value pairs, joined with the
 * ampersand and question-mark fields. Because serverUrl is read at call time, reassigning it
 * changes every address built afterwards, except validateSerialNumber, which returns a fixed
 * address on another host. Only webAccess, cityUrl and pinCodeUrl pass their arguments through
 * encodeParam; the other methods that take arguments append them as given.
 */
package in.co.valnenix.voltas.Host;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This class shall contain all api calls
 */

public class HostFile {

    /**
     * Base for nearly every address below. It ends in a slash so action names can be appended
     * directly. It is public, static and not final, so one assignment changes the result of every
     * later call on every instance.
     */
    public static String serverUrl = "https://portal.company.example/";
    /**
     * Same host without the trailing slash, so a path appended to it needs its own leading slash
     * or the host and path run together.
     */
    public static String serverUrlImg = "https://portal.company.example";


    /**
     * Query-key prefixes that already carry the equals sign, so a value goes straight after them;
     * for example, EMPID + "42" gives "empId=42". Keys differ in case (empId versus SUBEMPID), so
     * copy them exactly as written rather than retyping them.
     */
    String EMPID = "empId=";
    String DATE = "date=";
    /**
     * Separators for joining pairs: questionmark goes once between the action and the first pair,
     * and an ampersand goes before each later pair.
     */
    String and = "&";
    String questionmark = "?";
    String SUBEMPID = "SUBEMPID=";
    String TLAPPROVAL = "TLAPPROVAL=";
    String ATTENDANCETYPE = "ATTENDANCETYPE=";
    String SRNO = "SRNO=";
    String ISAPPROVED = "ISAPPROVED=";
    String FROMTYPE = "FROMTYPE=";
    String DEVICEID = "deviceId=";
    String APPVERSION = "appVersion=";
    String CLIENTID = "CLIENTID=";


    /**
     * Holds no per-instance state beyond the fixed prefixes, so every instance builds identical
     * URLs and callers can create one wherever needed.
     */
    public HostFile() {
    }

    /**
     * Returns only the base plus the action, with no query string, so any login data has to be
     * carried by the request the caller builds.
     */
    public String loginUrl() {
        return serverUrl + "vbsr_login.action";
    }

    /**
     * Builds the client-lookup address with both credentials encoded and remember fixed to Y. For
     * loginId "a b" and password "x&y", the tail is ?loginid=a+b&password=x%26y&remember=Y. The
     * encoding stops the ampersand in the password from starting a new pair.
     */
    public String webAccess(String loginId, String password) {
        return serverUrl + "Login_getClients.action" + questionmark + "loginid=" + encodeParam(loginId) + and + "password=" + encodeParam(password) + and + "remember=Y";
    }

    /**
     * Form-encodes a value for a query string with URLEncoder and UTF-8, so spaces become + and
     * reserved characters such as & and = become percent escapes. String.valueOf turns a null
     * argument into the four letters null, so a missing value is sent as that text instead of
     * failing.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only satisfies the checked
            // exception; it wraps the exception as unchecked rather than returning a partial
            // value.
            throw new IllegalStateException(e);
        }
    }

    /**
     * dealerId is appended without encoding, so the caller must pass a value that already fits in
     * a query string.
     */
    public String weekoffVISA(String dealerId) {
        return serverUrl + "vbsr_getWeekoff.action" + questionmark + "dealerId=" + dealerId;
    }

    /**
     * Like most methods below, the result is serverUrl plus a fixed action name with no query
     * string, so any request data comes from the caller.
     */
    public String vbsr_listQuestion() {
        return serverUrl + "vbsr_listQuestion.action";
    }

    public String vbsr_saveAnswer() {
        return serverUrl + "vbsr_saveAnswer.action";
    }

    public String vbsr_listScore() {
        return serverUrl + "vbsr_listScore.action";
    }

    public String survey_test_type() {
        return serverUrl + "vbsr_listTest.action";
    }

    public String yomQuestionUrl() {
        return serverUrl + "psr_listYOMQue.action";
    }

    public String addAttendance() {
        return serverUrl + "vbsr_saveAttendance.action";
    }

    public String fisSalesSave() {
        return serverUrl + "vbsr_saveSales.action";
    }

    public String vbsr_updateSales() {
        return serverUrl + "vbsr_updateSales.action";
    }

    public String rsoSalesSave() {
        return serverUrl + "vbsr_saveRSOSales.action";
    }

    public String rsoSalesOutSave() {
        return serverUrl + "vbsr_saveRsoSalesOut.action";
    }

    public String misFisAttendance() {
        return serverUrl + "vbsr_listMIS.action";
    }

    public String counterVisitSummary() {
        return serverUrl + "vbsr_counterVisitdetails.action";
    }

    public String listRSOSalesIn() {
        return serverUrl + "vbsr_listRSOSales.action";
    }

    public String showAttendance() {
        return serverUrl + "vbsr_showAttendance_Duty.action";
    }

    public String misTLUrl() {
        return serverUrl + "vbsr_listVMIS.action";
    }

    public String listTLMISUrl() {
        return serverUrl + "vbsr_listTLMIS.action";
    }

    public String listTLAttdMISUrl() {
        return serverUrl + "vbsr_listTLAttdMIS.action";
    }

    public String stateUrl() {
        return serverUrl + "vbsr_listState.action";
    }

    /**
     * The state name is encoded before use; for example, "Tamil Nadu" becomes state=Tamil+Nadu,
     * which keeps a multi-word name in one parameter.
     */
    public String cityUrl(String state) {
        return serverUrl + "vbsr_listCity.action" + "?" + "state=" + encodeParam(state);
    }

    /**
     * Same encoding as cityUrl, with the key city in place of state.
     */
    public String pinCodeUrl(String city) {
        return serverUrl + "vbsr_listPincode.action" + "?" + "city=" + encodeParam(city);
    }

    public String userManualLink() {
        return serverUrl + "vbsr_getNewsLetter.action";
    }

    /**
     * Builds four pairs in a fixed order (empId, deviceId, appVersion, imei1), none of them
     * encoded. For empId 7, deviceId d1, appVersion 2.0 and imei1 99, the tail is
     * ?empId=7&deviceId=d1&appVersion=2.0&imei1=99. A null argument appears as the text null.
     */
    public String setFcmDetail(String empId, String deviceId, String appVersion, String imei1) {
        String url = serverUrl + "vbsr_saveDevicesInfo.action";
        String params = EMPID + empId + and + DEVICEID + deviceId + and + APPVERSION + appVersion + and + "imei1=" + imei1;
        return url + questionmark + params;
    }

    /**
     * Single-pair form also used by weekOffStatus, competationUrl, competationDisplayUrl and
     * getOfficeLocation: the action, a question mark, then empId= and the unencoded id.
     */
    public String getFcmDetail(String empId) {
        String url = serverUrl + "vbsr_getUserDetails.action";
        String params = EMPID + empId;
        return url + questionmark + params;
    }

    public String weekOffStatus(String empId) {
        String url = serverUrl + "vbsr_weekoffStatus.action";
        String params = EMPID + empId;
        return url + questionmark + params;
    }

    public String competationUrl(String empId) {
        String url = serverUrl + "vbsr_listCompetationSales.action";
        String params = EMPID + empId;
        return url + questionmark + params;
    }

    public String competationSave() {
        return serverUrl + "vbsr_saveCompetationSales.action";
    }

    public String competationDisplayUrl(String empId) {
        String url = serverUrl + "vbsr_listCompetationDisplay.action";
        String params = EMPID + empId;
        return url + questionmark + params;
    }

    public String competationDisplaySave() {
        return serverUrl + "vbsr_saveCompetationDisplay.action";
    }

    public String skudisplaysaveUrl() {
        return serverUrl + "vbsr_saveSKUDisplay.action";
    }

    public String skudisplayListUrl() {
        return serverUrl + "vbsr_listSKUDisplay.action";
    }

    public String skudisplayDeleteUrl() {
        return serverUrl + "vbsr_delSKUDisplay.action";
    }

    public String trainingListUrl() {
        return serverUrl + "vbsr_listTraining.action";
    }

    public String trainingCategoryUrl() {
        return serverUrl + "vbsr_listtradeCategory.action";
    }

    public String training_listtradeUrl() {
        return serverUrl + "vbsr_listTrade.action";
    }

    public String aapKiAwazSaveUrl() {
        return serverUrl + "vbsr_saveAKA.action";
    }

    public String aapKiAwazListUrl() {
        return serverUrl + "vbsr_listAKA.action";
    }

    public String storePicsImageListUrl() {
        return serverUrl + "vbsr_listAKA.action";
    }

    public String aapKiAwazLDelUrl() {
        return serverUrl + "vbsr_delAKA.action";
    }

    public String pvrtrackersliderPicUrl() {
        return serverUrl + "vbsr_saveVTracker.action";
    }

    public String listVTracker() {
        return serverUrl + "vbsr_listVTracker.action";
    }

    public String vbsr_listPrice() {
        return serverUrl + "vbsr_listPrice.action";
    }

    public String addOutOfOffice() {
        return serverUrl + "vbsr_saveOnDuty.action";
    }

    public String showdisplayUrl() {
        return serverUrl + "vbsr_listMenuClick.action";
    }

    public String savedisplayUrl() {
        return serverUrl + "vbsr_saveMenuClick.action";
    }

    public String notificatioListUrl() {
        return serverUrl + "vbsr_listNotification.action";
    }

    public String notificatioIsViewedUrl() {
        return serverUrl + "vbsr_viewedNotification.action";
    }

    public String notificatioClearUrl() {
        return serverUrl + "vbsr_delNotification.action";
    }

    public String vbsr_listBranch() {
        return serverUrl + "vbsr_listBranch.action";
    }

    public String vbsr_listBranchwiseParty() {
        return serverUrl + "vbsr_listBranchwiseParty.action";
    }

    public String vbsr_listPartywiseDealer() {
        return serverUrl + "vbsr_listPartywiseDealer.action";
    }

    public String vbsr_listDealerwiseAddress() {
        return serverUrl + "vbsr_listDealerwiseAddress.action";
    }

    public String vbsr_listMappedBranch() {
        return serverUrl + "vbsr_listMappedBranch.action";
    }

    public String dealerBranchwise() {
        return serverUrl + "vbsr_listDealer.action";
    }

    public String dealerAddresswise() {
        return serverUrl + "vbsr_listDealerLocation.action";
    }

    public String userdetails() {
        return serverUrl + "vbsr_listDashboard.action";
    }

    public String empBlock() {
        return serverUrl + "vbsr_empStatus.action";
    }

    public String targetandAchUrl() {
        return serverUrl + "vbsr_listTargetAchievement.action";
    }

    public String attdstatusMis() {
        return serverUrl + "vbsr_listMISAttendance.action";
    }

    public String fisattdValidateUrl() {
        return serverUrl + "vbsr_listTLEmpValidate.action";
    }

    public String attdValidateIndividualUrl() {
        return serverUrl + "vbsr_saveTLEmpValidate.action";
    }

    public String zeroSalesUrl() {
        return serverUrl + "vbsr_listSaleSummary.action";
    }

    public String saveZeroSalesUrl() {
        return serverUrl + "vbsr_saveSaleSummary.action";
    }

    public String saveZeroSalesShortUrl() {
        return serverUrl + "vbsr_saveZero.action";
    }

    public String checkZeroSaleStatus() {
        return serverUrl + "vbsr_zerosalesStatus.action";
    }

    public String ZeroSalesVISAListUrl() {
        return serverUrl + "vbsr_listZeroDetails.action";
    }

    public String resignUrl() {
        return serverUrl + "vbsr_saveResignation.action";
    }

    public String leaveRequest() {
        return serverUrl + "vbsr_saveLeaveDetails.action";
    }

    public String leaveRequestListTL() {
        return serverUrl + "vbsr_listLeaveDetails.action";
    }

    public String resignationRequestListTL() {
        return serverUrl + "vbsr_listResignDetails.action";
    }

    public String tlLeaveApproval() {
        return serverUrl + "vbsr_tlLeaveApproval.action";
    }

    public String leaveHistory() {
        return serverUrl + "vbsr_leaveHistory.action";
    }

    public String tlResignationApproval() {
        return serverUrl + "vbsr_updateResignation.action";
    }

    public String forceDownloadLink() {
        return serverUrl + "vbsr_getVersion.action";
    }

    public String trrianAPILink() {
        return serverUrl + "vbsr_getTrrainDate.action";
    }

    public String modelCategory() {
        return serverUrl + "vbsr_listCategory.action";
    }

    public String subCategory() {
        return serverUrl + "vbsr_listsubCategory.action";
    }

    public String model() {
        return serverUrl + "vbsr_listModel.action";
    }

    public String saveLoginHistory() {
        return serverUrl + "vbsr_saveLoginHistory.action";
    }

    public String getOfficeLocation(String empId) {
        String url = serverUrl + "vbsr_get_Location.action";
        String params = EMPID + empId;
        return url + questionmark + params;
    }

    public String saveStoreVisitUrl() {
        return serverUrl + "vbsr_saveStoreVisit.action";
    }

    public String saveTrainerFeedbackUrl() {
        return serverUrl + "vbsr_saveTrainerFeedback.action";
    }

    public String updateTrainerFeedbackUrl() {
        return serverUrl + "vbsr_updateTrainerFeedback.action";
    }

    public String saveChannelExpansionUrl() {
        return serverUrl + "vbsr_saveChannelExpansion.action";
    }

    public String vbsr_listchannelClass() {
        return serverUrl + "vbsr_listChannelclass.action";
    }

    public String vbsr_listCustomerDetails() {
        return serverUrl + "vbsr_listCustomerDetails.action";
    }

    public String addStockEntryUrl() {
        return serverUrl + "vbsr_saveSKUStock.action";
    }

    public String delStockEntryUrl() {
        return serverUrl + "vbsr_delSKUStock.action";
    }

    public String stockEntryListUrl() {
        return serverUrl + "vbsr_listSKUStock.action";
    }

    public String psr_currentDateTime() {
        return serverUrl + "vbsr_currentTime.action";
    }

    public String visaEditSales() {
        return serverUrl + "vbsr_listSales.action";
    }

    public String rsoYestSaleStat() {
        return serverUrl + "vbsr_findpreviousdaysales.action";

    }

    public String editSalesSave() {
        return serverUrl + "vbsr_saveeditSales.action";
    }

    public String editrequired() {
        return serverUrl + "vbsr_listeditdays.action";
    }

    public String getdealerListBranch() {
        return serverUrl + "vbsr_listBranchDealer.action";
    }

    public String locationUpdateSave() {
        return serverUrl + "vbsr_savelocationupdate.action";
    }

    public String updateLocationStatus() {
        return serverUrl + "vbsr_listLocationUpdate.action";
    }

    public String getGeoFencingRadius() {
        return serverUrl + "vbsr_getMeter.action";
    }

    public String materialCategory() {
        return serverUrl + "vbsr_listCategory1.action";
    }

    public String materialModel() {
        return serverUrl + "vbsr_listModel1.action";
    }
    /**
     * Does not use serverUrl. This full address on a separate gateway host stays the same when
     * serverUrl is reassigned, so moving to another server means changing this literal separately.
     */
    public String validateSerialNumber(){
        return "https://gateway.company.example/RESTAdapter/serial/num/validation/visa";
    }
    public String serialLog(){
        return serverUrl + "vbsr_saveValidationLog.action";
    }
    public String deleteSale(){
        return serverUrl+"vbsr_deleteSales.action";
    }
    public String checkSerialDuplicacy(){
        return serverUrl+"vbsr_serialnoStatus.action";
    }
    public String newSingleSalesSave(){
        return serverUrl+"vbsr_saveSales_new.action";
    }
    /**
     * Builds its query from string literals rather than the prefix fields, and uses the key userid
     * instead of empId. All four values are appended unencoded in the order userid, latitude,
     * longitude, dealerId, e.g. ?userid=5&latitude=12.9&longitude=77.5&dealerId=3.
     */
    public String storeVisit(String userId, String latitude, String longitude, String dealerId){
        return serverUrl+ "cfapp_storevisit.action" + "?" + "userid=" + userId + "&" + "latitude=" + latitude + "&" + "longitude=" + longitude + "&" + "dealerId=" + dealerId;
    }
    public String getEwPrice(){
        return serverUrl + "vbsr_getEwPrice.action";
    }
    public String getTLDealerList(){
        return serverUrl + "vbsr_listBranchDealer.action";
    }
    /**
     * From here to the end, the visit-planning methods take no arguments, so any dates, dealers or
     * employees they need must travel in the request the caller builds.
     */
    public String savePJPBeatPlan(){
        return serverUrl + "vbsr_savePJP.action";
    }
    public String listDealerDateWiseVisit(){
        return serverUrl + "vbsr_listDealerPJP.action";
    }
    public String dealerCheckOUT(){
        return serverUrl + "vbsr_listcheckinout.action";
    }
    public String saveCheckOUT(){
        return serverUrl + "vbsr_savestorecheckout.action";
    }
    public String totalNoVisitCountDateWiseVisit(){
        return serverUrl + "vbsr_listDatePJP.action";
    }
    public String monthlyVisitHistory(){
        return serverUrl + "vbsr_listMonthPJP.action";
    }
    public String showVisitHistory(){
        return serverUrl + "vbsr_listStoreInfo.action";
    }
}
