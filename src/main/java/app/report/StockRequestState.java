/*
 * Holds data handed between the app's screens in one shared instance reached through getInstance,
 * which creates it on the first call and returns the same object afterwards. Setters store the
 * reference they are given and getters return it, so a list one screen fills and another reads is
 * the same object, and a change through either is seen by both. Many fields answer to several
 * accessor names, so two calls with unrelated names can read or overwrite the same value. Only
 * getTravelsList computes anything: it rebuilds an operator list from the trips stored with
 * setAllRequests.
 */
package app.report;

import java.util.ArrayList;
import java.util.HashMap;

import app.menu.CredentialInfo;
import app.menu.MenuItemData;
import app.menu.PlanInfo;
import app.menu.ServiceSettings;
import bus.FlightItinerary;
import footerBar.BoardingPoint;
import footerBar.BusTrip;
import footerBar.City;
import footerBar.StopPoint;
import model.AccountEntry;
import model.ChitGroup;
import models.OfferItem;
import models.OfferItem2;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockRequestState {

    /**
     * Null until the first getInstance call. Being static, it keeps its values from screen to
     * screen until something overwrites them.
     */
    private static StockRequestState instance;

    /**
     * Fields with no private modifier, such as this one, can also be read and written directly by
     * any class in app.report, without the accessors.
     */
    String errorMessage;
    private String statusMessage;
    JSONObject responseObject;
    private JSONObject jsonResponse;
    String userName;
    private String emailId;
    private String phone;
    private String merchantCode;
    private HashMap<String,String> userDetails;
    /**
     * Written only by setDistributors and read by both getDistributors and getZoneList; it starts
     * null, so both getters return null until that setter runs.
     */
    private ArrayList<MenuItemData> distributors;
    /**
     * Starts as an empty list, so getStateList returns an empty list rather than null before
     * setCategories or setCircles runs. Both setters replace this object, and getStateList is its
     * only getter.
     */
    ArrayList<MenuItemData> categories= new ArrayList<>();
    private ArrayList<HashMap<String,String>> productItems;
    private ArrayList<HashMap<String,String>> sortedItems;
    private ArrayList<HashMap<String,String>> categoryItems;
    /**
     * setCurrencyCode is the only writer, and getCurrencyCode and getStatus both read it, so a
     * currency code and a ticket status share one slot and the later write wins.
     */
    private String currencyCode;
    private String taxText;
    /**
     * Read by getCartItems and by getServiceProviders, with setCartItems as the one writer.
     */
    private ArrayList<HashMap<String,String>> cartItems;
    private HashMap<String,String> summaryMap;
    private String location;
    /**
     * Read by getRemarks and getMemberMobile, so a stored remark and a searched member mobile
     * overwrite each other.
     */
    String remarks;
    /**
     * Shared by the setTotalAmount/getTotalAmount pair and the setServiceCount/getServiceCount
     * pair.
     */
    private String totalAmount;
    private String lastStatus;
    /**
     * Written by setPendingItems and by setLapuStatusTypes, and read only through getPendingItems.
     */
    private ArrayList<HashMap<String,String>> pendingList;
    private ArrayList<ChitGroup> mediaItems;
    private HashMap<String,String> storeDetails;
    private String createdAt;
    private String updatedAt;
    private String ownerName;
    /**
     * setOwnerAddress and setOwnerAddress2 both write this, and getOwnerAddress returns whichever
     * ran last.
     */
    private String ownerAddress;
    private String stockId;
    /**
     * Written by setInvoiceItems or setPaymentTypes and read through getInvoiceItems.
     */
    private ArrayList<HashMap<String,String>> invoiceItems;
    private ArrayList<HashMap<String,String>> transferItems;
    /**
     * Written by setOwnedItems or setOperatorList and read through getOwnedItems.
     */
    private ArrayList<HashMap<String,String>> ownedItems;
    /**
     * One list behind getStockItems, getTicketList and getFareDetails, with setStockItems as the
     * one writer, so tickets and fare details cannot be held at the same time.
     */
    private ArrayList<ServiceSettings> stockItems;
    /**
     * setHistoryItems writes it, and getHistoryItems and getNetworkList both return it.
     */
    private ArrayList<HashMap<String,String>> historyItems;
    /**
     * Written by setReportList or setHistory; reading getReportList after a member_info load
     * returns the History section.
     */
    JSONArray reportList;
    JSONArray stockList;
    private  ArrayList<HashMap<String,String>> stockHistory;
    JSONArray storeList;
    JSONArray stockItemsJson;
    JSONArray requestList;
    JSONArray priceHistory;
    JSONArray quantityList;
    JSONArray distributorList;
    JSONArray invoiceList;
    private JSONArray userList;
    JSONArray approvedList;
    JSONArray rejectedList;
    JSONArray supplyList;
    JSONArray salesList;
    /**
     * Shared by the setBalanceList/getBalanceList pair and the setUserInfo/getUserInfo pair, so a
     * balance list and a member's User section replace each other.
     */
    JSONArray balanceList;
    JSONArray priceList;
    JSONArray orderList;
    private String amount;
    private String prAmount;
    private ArrayList<HashMap<String,String>> lapuDetails;
    private ArrayList<City> cities;
    /**
     * Replaced by a new list on every getTravelsList call, so a list a caller kept from an earlier
     * call does not see later changes.
     */
    ArrayList<StopPoint> travelsList = new ArrayList<>();
    /**
     * Starts as an empty list, so getSelectedNames returns an empty list rather than null before
     * setSelectedNames runs.
     */
    ArrayList<String> selectedNames= new ArrayList<String>();
    ArrayList<String> unusedNames= new ArrayList<String>();
    /**
     * Public, so callers may read it directly as well as replace it with setSelectedUsers; it
     * starts null.
     */
    public ArrayList<BusTrip> selectedUsers;
    private HashMap<String,String> filterMap;
    String selectedId;
    private String orderNumber;
    /**
     * Read by getStatusText and getSelectedUserId; setStatusText is the writer for both.
     */
    String statusText;
    private ArrayList<HashMap<String,String>> resultItems;
    String searchText;
    private String reportName;
    /**
     * Written only by setRequestId and read by getRequestId and getMobileNo, so a request id and a
     * remitter mobile share this slot.
     */
    private String requestId;
    private String approverId;
    private String title;
    private ArrayList<HashMap<String,String>> historyList;
    String userRole;
    /**
     * Both flags start false until setRefreshing or setLoaded runs.
     */
    private  boolean refreshing;
    private  boolean loaded;
    private int offset;
    private int totalCount;
    /**
     * Ints start at 0, so getPageCount returns 0 until setPageCount runs.
     */
    private int pageCount;
    private int limit;
    private ArrayList<HashMap<String,String>> searchDetails;
    private ArrayList<HashMap<String,String>> searchResults;
    /**
     * Written by setFilteredItems or setPaymentModes and read with getFilteredItems.
     */
    private ArrayList<HashMap<String,String>> filteredItems;
    private String lastFilter;
    private String lastSearch;
    /**
     * Shared by the setLastSync/getLastSync pair and the setPgId/getPgId pair.
     */
    private String lastSync;
    private  String lastAction;
    /**
     * Written by setOwnerId and read only by getRemitterId.
     */
    private String ownerId;
    /**
     * Read by getStatusFilter and getMemberId; setStatusFilter is the writer.
     */
    String statusFilter;
    private String dateFilter;
    /**
     * Shared by the setFromDate/getFromDate pair and the setTxnId/getTxnId pair, so a date filter
     * and a gateway transaction id replace each other.
     */
    private String fromDate;
    private String toDate;
    String startDate;
    String endDate;
    /**
     * These payment lists start empty, so their getters return an empty list rather than null
     * before any setter. A setter replaces the list object; it does not add to it.
     */
    ArrayList<FlightItinerary> pendingPayments = new ArrayList<>();
    ArrayList<FlightItinerary> completedPayments = new ArrayList<>();
    /**
     * Starts empty, so getTravelsList returns an empty list before setAllRequests runs. Passing
     * null to setAllRequests makes the next getTravelsList throw NullPointerException.
     */
    ArrayList<BusTrip> allRequests= new ArrayList<BusTrip>();
    ArrayList<FlightItinerary> failedPayments= new ArrayList<>();
    ArrayList<BusTrip> approvedRequests= new ArrayList<BusTrip>();
    ArrayList<BusTrip> rejectedRequests= new ArrayList<BusTrip>();
    private  String lastUpdated;
    private  String backupId;
    /**
     * Written by setStockRequests or setMarginList and read through getStockRequests.
     */
    private  ArrayList<PlanInfo> stockRequests;
    /**
     * Read by getProductName and getBeneficiaryId, so a product name and a newly added beneficiary
     * id overwrite each other.
     */
    private  String productName;
    /**
     * Written by setSupplyRequests or setMemberAccounts and read through getSupplyRequests.
     */
    private  ArrayList<AccountEntry> supplyRequests;
    private  ArrayList<AccountEntry> completedRequests;
    ArrayList<AccountEntry> pendingRequests;
    String approvalUrl;
    String submitUrl;
    String searchUrl;
    private  String batchId;
    private  ArrayList<BoardingPoint> pendingBatches;
    /**
     * setApprovedBatches is the one writer; getApprovedBatches, getBoardingPoints and getBusList
     * all return this same list.
     */
    private  ArrayList<BoardingPoint> approvedBatches;
    ArrayList<String> itemNames;
    private  ArrayList<CredentialInfo> shipments;
    /**
     * Read by getReturns and also by getTransferList, with setReturns as the writer.
     */
    private  ArrayList<CredentialInfo> returns;
    private  ArrayList<CredentialInfo> returnItems;
    /**
     * Public, so it may be read directly as well as through getPickupList; it starts null.
     */
    public ArrayList<OfferItem2> pickupList;
    private ArrayList<OfferItem> attachments;

    /**
     * The null check and the assignment are not locked, so the first call must come from a single
     * thread, such as the UI thread, for every caller to share one instance. Later calls return
     * the stored object.
     */
    public static StockRequestState getInstance() {

        if (instance == null) {
            instance = new StockRequestState();
        }

        return instance;
    }

    public String getRequestId() {
        return requestId;
    }

    public HashMap<String, String> getFilterMap() {
        return filterMap;
    }

    public void setLastSearch(String lastSearch) {
        this.lastSearch = lastSearch;
    }

    public void setPickupList(ArrayList<OfferItem2> pickupList) {
        this.pickupList = pickupList;
    }

    public String getTitle() {
        return title;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setLastFilter(String lastFilter) {
        this.lastFilter = lastFilter;
    }

    public JSONArray getSalesList() {
        return salesList;
    }

    public ArrayList<CredentialInfo> getShipments() {
        return shipments;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public ArrayList<CredentialInfo> getReturnItems() {
        return returnItems;
    }

    public void setSalesList(JSONArray salesList) {
        this.salesList = salesList;
    }

    public void setStockHistory(ArrayList<HashMap<String, String>> stockHistory) {
        this.stockHistory = stockHistory;
    }

    public JSONArray getStockList() {
        return stockList;
    }

    public ArrayList<CredentialInfo> getReturns() {
        return returns;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public ArrayList<BoardingPoint> getPendingBatches() {
        return pendingBatches;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setStockList(JSONArray stockList) {
        this.stockList = stockList;
    }

    public void setHistoryList(ArrayList<HashMap<String, String>> historyList) {
        this.historyList = historyList;
    }

    public String getEmailId() {
        return emailId;
    }

    public JSONArray getStockItemsJson() {
        return stockItemsJson;
    }

    public void setItemNames(ArrayList<String> itemNames) {
        this.itemNames = itemNames;
    }

    public void setFilterMap(HashMap<String, String> filterMap) {
        this.filterMap = filterMap;
    }

    public ArrayList<ServiceSettings> getStockItems() {
        return stockItems;
    }

    public JSONArray getRequestList() {
        return requestList;
    }

    public void setApprovedRequests(ArrayList<BusTrip> approvedRequests) {
        this.approvedRequests = approvedRequests;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public ArrayList<FlightItinerary> getPendingPayments() {
        return pendingPayments;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setDistributorList(JSONArray distributorList) {
        this.distributorList = distributorList;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public ArrayList<FlightItinerary> getCompletedPayments() {
        return completedPayments;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setPendingBatches(ArrayList<BoardingPoint> pendingBatches) {
        this.pendingBatches = pendingBatches;
    }

    public void setShipments(ArrayList<CredentialInfo> shipments) {
        this.shipments = shipments;
    }

    public String getDateFilter() {
        return dateFilter;
    }

    public ArrayList<HashMap<String, String>> getResultItems() {
        return resultItems;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setReturnItems(ArrayList<CredentialInfo> returnItems) {
        this.returnItems = returnItems;
    }

    public ArrayList<FlightItinerary> getFailedPayments() {
        return failedPayments;
    }

    public JSONArray getApprovedList() {
        return approvedList;
    }

    public void setStockItems(ArrayList<ServiceSettings> stockItems) {
        this.stockItems = stockItems;
    }

    public void setReturns(ArrayList<CredentialInfo> returns) {
        this.returns = returns;
    }

    public JSONArray getReportList() {
        return reportList;
    }

    public ArrayList<BusTrip> getAllRequests() {
        return allRequests;
    }

    public void setCategories(ArrayList<MenuItemData> categories) {
        this.categories = categories;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public JSONArray getStoreList() {
        return storeList;
    }

    public JSONArray getRejectedList() {
        return rejectedList;
    }

    public void setPendingPayments(ArrayList<FlightItinerary> pendingPayments) {
        this.pendingPayments = pendingPayments;
    }

    public void setStockItemsJson(JSONArray stockItemsJson) {
        this.stockItemsJson = stockItemsJson;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setCompletedPayments(ArrayList<FlightItinerary> completedPayments) {
        this.completedPayments = completedPayments;
    }

    public void setRequestList(JSONArray requestList) {
        this.requestList = requestList;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setDateFilter(String dateFilter) {
        this.dateFilter = dateFilter;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getUserRole() {
        return userRole;
    }

    public JSONArray getBalanceList() {
        return balanceList;
    }

    public void setReportList(JSONArray reportList) {
        this.reportList = reportList;
    }

    public void setTaxText(String taxText) {
        this.taxText = taxText;
    }

    public ArrayList<MenuItemData> getDistributors() {
        return distributors;
    }

    public JSONArray getInvoiceList() {
        return invoiceList;
    }

    public void setStoreList(JSONArray storeList) {
        this.storeList = storeList;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Returns pendingList, so it gives back the lapu status types when setLapuStatusTypes ran
     * last.
     */
    public ArrayList<HashMap<String, String>> getPendingItems() {
        return pendingList;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setResultItems(ArrayList<HashMap<String, String>> resultItems) {
        this.resultItems = resultItems;
    }

    public ArrayList<HashMap<String, String>> getHistoryItems() {
        return historyItems;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setApprovedList(JSONArray approvedList) {
        this.approvedList = approvedList;
    }

    public HashMap<String, String> getUserDetails() {
        return userDetails;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAllRequests(ArrayList<BusTrip> allRequests) {
        this.allRequests = allRequests;
    }

    public String getLastAction() {
        return lastAction;
    }

    public void setApproverId(String approverId) {
        this.approverId = approverId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setRejectedList(JSONArray rejectedList) {
        this.rejectedList = rejectedList;
    }

    public String getApprovalUrl() {
        return approvalUrl;
    }

    public void setInvoiceItems(ArrayList<HashMap<String, String>> invoiceItems) {
        this.invoiceItems = invoiceItems;
    }

    public void setDistributors(ArrayList<MenuItemData> distributors) {
        this.distributors = distributors;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setFilteredItems(ArrayList<HashMap<String, String>> filteredItems) {
        this.filteredItems = filteredItems;
    }

    public void setPendingItems(ArrayList<HashMap<String, String>> pendingItems) {
        this.pendingList = pendingItems;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setSearchResults(ArrayList<HashMap<String, String>> searchResults) {
        this.searchResults = searchResults;
    }

    public void setHistoryItems(ArrayList<HashMap<String, String>> historyItems) {
        this.historyItems = historyItems;
    }

    public void setBalanceList(JSONArray balanceList) {
        this.balanceList = balanceList;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUserDetails(HashMap<String, String> userDetails) {
        this.userDetails = userDetails;
    }

    public void setInvoiceList(JSONArray invoiceList) {
        this.invoiceList = invoiceList;
    }

    public String getApproverId() {
        return approverId;
    }

    public JSONArray getSupplyList() {
        return supplyList;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setLastAction(String lastAction) {
        this.lastAction = lastAction;
    }

    public ArrayList<HashMap<String, String>> getInvoiceItems() {
        return invoiceItems;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setBackupId(String backupId) {
        this.backupId = backupId;
    }

    public void setApprovalUrl(String approvalUrl) {
        this.approvalUrl = approvalUrl;
    }

    public ArrayList<HashMap<String, String>> getFilteredItems() {
        return filteredItems;
    }

    public String getStatusFilter() {
        return statusFilter;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    public ArrayList<HashMap<String, String>> getSearchResults() {
        return searchResults;
    }

    public ArrayList<HashMap<String, String>> getTransferItems() {
        return transferItems;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getBatchId() {
        return batchId;
    }

    public JSONArray getPriceList() {
        return priceList;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public JSONArray getOrderList() {
        return orderList;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setSupplyList(JSONArray supplyList) {
        this.supplyList = supplyList;
    }

    public String getToDate() {
        return toDate;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setCartItems(ArrayList<HashMap<String, String>> cartItems) {
        this.cartItems = cartItems;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setAttachments(ArrayList<OfferItem> attachments) {
        this.attachments = attachments;
    }

    public void setStatusFilter(String statusFilter) {
        this.statusFilter = statusFilter;
    }

    public String getReportName() {
        return reportName;
    }

    public ArrayList<AccountEntry> getPendingRequests() {
        return pendingRequests;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTransferItems(ArrayList<HashMap<String, String>> transferItems) {
        this.transferItems = transferItems;
    }

    public ArrayList<HashMap<String, String>> getCartItems() {
        return cartItems;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setRejectedRequests(ArrayList<BusTrip> rejectedRequests) {
        this.rejectedRequests = rejectedRequests;
    }

    public void setPriceList(JSONArray priceList) {
        this.priceList = priceList;
    }

    public ArrayList<OfferItem> getAttachments() {
        return attachments;
    }

    public ArrayList<HashMap<String, String>> getOwnedItems() {
        return ownedItems;
    }

    public void setUserList(JSONArray userList) {
        this.userList = userList;
    }

    public void setOrderList(JSONArray orderList) {
        this.orderList = orderList;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * The getter and setter keep the name merchantId but use the merchantCode field, which getOpId
     * also returns.
     */
    public String getMerchantId() {
        return merchantCode;
    }

    public void setApprovedBatches(ArrayList<BoardingPoint> approvedBatches) {
        this.approvedBatches = approvedBatches;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public ArrayList<BusTrip> getRejectedRequests() {
        return rejectedRequests;
    }

    public ArrayList<HashMap<String, String>> getSearchDetails() {
        return searchDetails;
    }

    public void setSelectedUsers(ArrayList<BusTrip > selectedUsers) {
        this.selectedUsers = selectedUsers;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public JSONObject getJsonResponse() {
        return jsonResponse;
    }

    public HashMap<String, String> getSummaryMap() {
        return summaryMap;
    }

    public void setSortedItems(ArrayList<HashMap<String, String>> sortedItems) {
        this.sortedItems = sortedItems;
    }

    public void setPendingRequests(ArrayList<AccountEntry> pendingRequests) {
        this.pendingRequests = pendingRequests;
    }

    public ArrayList<BoardingPoint> getApprovedBatches() {
        return approvedBatches;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setSelectedNames(ArrayList<String> selectedNames) {
        this.selectedNames = selectedNames;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public ArrayList<HashMap<String, String>> getSortedItems() {
        return sortedItems;
    }

    public ArrayList<AccountEntry> getCompletedRequests() {
        return completedRequests;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setOwnedItems(ArrayList<HashMap<String, String>> ownedItems) {
        this.ownedItems = ownedItems;
    }

    public ArrayList<String> getSelectedNames() {
        return selectedNames;
    }

    public ArrayList<AccountEntry> getSupplyRequests() {
        return supplyRequests;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setMerchantId(String merchantId) {
        this.merchantCode = merchantId;
    }

    public ArrayList<ChitGroup> getMediaItems() {
        return mediaItems;
    }

    public ArrayList<PlanInfo> getStockRequests() {
        return stockRequests;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSearchDetails(ArrayList<HashMap<String, String>> searchDetails) {
        this.searchDetails = searchDetails;
    }

    public HashMap<String, String> getStoreDetails() {
        return storeDetails;
    }

    public JSONObject getResponseObject() {
        return responseObject;
    }

    public void setMediaItems(ArrayList<ChitGroup> mediaItems) {
        this.mediaItems = mediaItems;
    }

    public void setSummaryMap(HashMap<String, String> summaryMap) {
        this.summaryMap = summaryMap;
    }

    public ArrayList<HashMap<String, String>> getCategoryItems() {
        return categoryItems;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setStoreDetails(HashMap<String, String> storeDetails) {
        this.storeDetails = storeDetails;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public ArrayList<HashMap<String, String>> getProductItems() {
        return productItems;
    }

    public String getLastSync() {
        return lastSync;
    }

    public void setCategoryItems(ArrayList<HashMap<String, String>> categoryItems) {
        this.categoryItems = categoryItems;
    }

    public void setCompletedRequests(ArrayList<AccountEntry> completedRequests) {
        this.completedRequests = completedRequests;
    }

    public JSONArray getPriceHistory() {
        return priceHistory;
    }

    public ArrayList<OfferItem2> getPickupList() {
        return pickupList;
    }

    public void setProductItems(ArrayList<HashMap<String, String>> productItems) {
        this.productItems = productItems;
    }

    public void setSupplyRequests(ArrayList<AccountEntry> supplyRequests) {
        this.supplyRequests = supplyRequests;
    }

    public JSONArray getQuantityList() {
        return quantityList;
    }

    public String getLastFilter() {
        return lastFilter;
    }

    public void setPriceHistory(JSONArray priceHistory) {
        this.priceHistory = priceHistory;
    }

    public void setStockRequests(ArrayList<PlanInfo> stockRequests) {
        this.stockRequests = stockRequests;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public ArrayList<HashMap<String, String>> getStockHistory() {
        return stockHistory;
    }

    public void setQuantityList(JSONArray quantityList) {
        this.quantityList = quantityList;
    }

    public void setResponseObject(JSONObject responseObject) {
        this.responseObject = responseObject;
    }

    public String getStockId() {
        return stockId;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getLastSearch() {
        return lastSearch;
    }

    public ArrayList<HashMap<String, String>> getHistoryList() {
        return historyList;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    /*
     * The accessors below are further names that screens use for the same data; each reads or
     * writes the field named in it, which the screen on the other side uses under its own name.
     */

    public void setOwnerAddress2(String ownerAddress) {
        // Calling setOwnerAddress("A") and then setOwnerAddress2("B") leaves getOwnerAddress
        // returning "B".
        this.ownerAddress = ownerAddress;
    }

    /** The lapu networks, stored with setHistoryItems. */
    public ArrayList<HashMap<String, String>> getNetworkList() {
        return historyItems;
    }

    /** The lapu status types, read with getPendingItems. */
    public void setLapuStatusTypes(ArrayList<HashMap<String, String>> statusTypes) {
        this.pendingList = statusTypes;
    }

    public ArrayList<HashMap<String, String>> getLapuDetails() {
        return lapuDetails;
    }

    public void setLapuDetails(ArrayList<HashMap<String, String>> lapuDetails) {
        this.lapuDetails = lapuDetails;
    }

    /** The flight tickets, stored with setStockItems. */
    public ArrayList<ServiceSettings> getTicketList() {
        return stockItems;
    }

    /**
     * Returns the same list object as getTicketList and getStockItems.
     */
    public ArrayList<ServiceSettings> getFareDetails() {
        return stockItems;
    }

    /** The ticket status, stored with setCurrencyCode. */
    public String getStatus() {
        return currencyCode;
    }

    /** The flight order id, stored with setMerchantId. */
    public String getOpId() {
        return merchantCode;
    }

    /** The Tamil stock norms, stored with setReturns. */
    public ArrayList<CredentialInfo> getTransferList() {
        return returns;
    }

    /** The circles of the member being edited, stored with setDistributors. */
    public ArrayList<MenuItemData> getZoneList() {
        return distributors;
    }

    /** The circles (states), stored with setCategories. */
    public ArrayList<MenuItemData> getStateList() {
        return categories;
    }

    /**
     * Replaces the list that getStateList returns; setCategories writes the same slot.
     */
    public void setCircles(ArrayList<MenuItemData> circles) {
        this.categories = circles;
    }

    /**
     * The signed-in user's members (StockTransferMember), read with getSupplyRequests as the
     * stock transfer and collection screens store and read them.
     */
    public void setMemberAccounts(ArrayList<AccountEntry> memberAccounts) {
        this.supplyRequests = memberAccounts;
    }

    /** The money transfer service type, stored with setPhone. */
    public String getProviderKey() {
        return phone;
    }

    /** The remitter (customer) id, stored with setOwnerId. */
    public String getRemitterId() {
        return ownerId;
    }

    /** The remitter mobile, stored with setRequestId. */
    public String getMobileNo() {
        return requestId;
    }

    /** The id of the beneficiary just added, stored with setProductName. */
    public String getBeneficiaryId() {
        return productName;
    }

    /**
     * amount is used only through this getter and setAmount.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPrAmount(String prAmount) {
        this.prAmount = prAmount;
    }

    /**
     * Writes emailId, the field setEmailId also writes; getEmailId returns the value from
     * whichever setter ran last.
     */
    public void setEmail(String email) {
        this.emailId = email;
    }

    /** The payment gateway transaction id, read by the payment screens with getFromDate. */
    public String getTxnId() {
        return fromDate;
    }

    /**
     * Writes the field behind getFromDate as well, so a later setFromDate changes what getTxnId
     * returns.
     */
    public void setTxnId(String txnId) {
        this.fromDate = txnId;
    }

    /** The payment gateway id, read by the payment screens with getLastSync. */
    public String getPgId() {
        return lastSync;
    }

    /**
     * Writes the field behind getLastSync as well, so a later setLastSync changes what getPgId
     * returns.
     */
    public void setPgId(String pgId) {
        this.lastSync = pgId;
    }

    /** The member id shown on the member settings screen, stored with setStatusText. */
    public String getSelectedUserId() {
        return statusText;
    }

    /** The member id searched for, stored with setStatusFilter. */
    public String getMemberId() {
        return statusFilter;
    }

    /** The member mobile searched for, stored with setRemarks. */
    public String getMemberMobile() {
        return remarks;
    }

    /*
     * The sections of a member_info reply, under the names the member screens read them with:
     * User getBalanceList, Transactions getApprovedList, Txn_errors getRejectedList, Complaints
     * getQuantityList, Messages getPriceList, Wallet getInvoiceList, Collection getPriceHistory,
     * History getReportList, Micro/Master Distributor getOrderList/getSupplyList.
     */

    public JSONArray getUserInfo() {
        // Each accessor in this group uses the same field as the matching older list accessor, so
        // loading a member_info reply replaces whatever those lists held before.
        return balanceList;
    }

    public void setUserInfo(JSONArray userInfo) {
        this.balanceList = userInfo;
    }

    public JSONArray getTransactions() {
        return approvedList;
    }

    public void setTransactions(JSONArray transactions) {
        this.approvedList = transactions;
    }

    /**
     * rejectedList is also read by getRejectedList.
     */
    public void setTxnErrors(JSONArray txnErrors) {
        this.rejectedList = txnErrors;
    }

    /**
     * quantityList is also read by getQuantityList.
     */
    public void setComplaints(JSONArray complaints) {
        this.quantityList = complaints;
    }

    /**
     * priceList is also read by getPriceList.
     */
    public void setMessages(JSONArray messages) {
        this.priceList = messages;
    }

    /**
     * invoiceList is also read by getInvoiceList.
     */
    public void setWallet(JSONArray wallet) {
        this.invoiceList = wallet;
    }

    public void setCollection(JSONArray collection) {
        this.priceHistory = collection;
    }

    public void setHistory(JSONArray history) {
        this.reportList = history;
    }

    /**
     * orderList is also read by getOrderList, and setMasterDistributors below writes supplyList,
     * which getSupplyList reads.
     */
    public void setMicroDistributors(JSONArray microDistributors) {
        this.orderList = microDistributors;
    }

    public void setMasterDistributors(JSONArray masterDistributors) {
        this.supplyList = masterDistributors;
    }

    /** The boarding points of the bus results, stored with setApprovedBatches. */
    public ArrayList<BoardingPoint> getBoardingPoints() {
        return approvedBatches;
    }

    /**
     * Returns the same list as getBoardingPoints and getApprovedBatches.
     */
    public ArrayList<BoardingPoint> getBusList() {
        return approvedBatches;
    }

    /** The same object as getJsonResponse. */
    public JSONObject getBoardingPointJson() {
        return jsonResponse;
    }

    /** The operators for the bus filter: one row a travels name of the bus results stored with setAllRequests. */
    public ArrayList<StopPoint> getTravelsList() {
        // Builds one StopPoint per trip, in trip order, with only the travels name set. Names are
        // not merged, so three trips run by one operator give three rows, and an empty allRequests
        // gives an empty list.
        travelsList = new ArrayList<>();
        for (BusTrip trip : allRequests) {
            StopPoint operator = new StopPoint();
            operator.setTravelsName(trip.getTravels());
            travelsList.add(operator);
        }
        return travelsList;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    /** The customer service providers, read with getOwnedItems. */
    public void setOperatorList(ArrayList<HashMap<String, String>> operatorList) {
        this.ownedItems = operatorList;
    }

    /** The margin service count, the same value as getTotalAmount. */
    public String getServiceCount() {
        return totalAmount;
    }

    /**
     * Writes totalAmount, so after setServiceCount("4") both getServiceCount and getTotalAmount
     * return "4".
     */
    public void setServiceCount(String serviceCount) {
        this.totalAmount = serviceCount;
    }

    /** The margin plans, read with getStockRequests. */
    public void setMarginList(ArrayList<PlanInfo> marginList) {
        // Replaces the stockRequests list object rather than adding to it.
        this.stockRequests = marginList;
    }

    /** The payment types, read with getInvoiceItems. */
    public void setPaymentTypes(ArrayList<HashMap<String, String>> paymentTypes) {
        this.invoiceItems = paymentTypes;
    }

    /** The payment modes, read with getFilteredItems. */
    public void setPaymentModes(ArrayList<HashMap<String, String>> paymentModes) {
        // Replaces the filteredItems list object, so getFilteredItems then returns the payment
        // modes.
        this.filteredItems = paymentModes;
    }

    /** The bank details of the challan screen, stored with setCartItems. */
    public ArrayList<HashMap<String, String>> getServiceProviders() {
        return cartItems;
    }
}
