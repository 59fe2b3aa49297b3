package app.report;

import java.util.ArrayList;
import java.util.HashMap;

import app.menu.CredentialInfo;
import app.menu.MenuItemData;
import app.menu.PlanInfo;
import app.menu.ServiceSettings;
import bus.CityInfo;
import bus.FlightItinerary;
import footerBar.BoardingPoint;
import footerBar.FooterItem;
import ledger.LedgerEntry;
import offers.AccountEntry;
import offers.OfferItem;
import offers.OfferItem2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide holder for report and stock-request screen data. It has no constructor logic; every
 * field starts at its Java default (null, 0 or false) except the lists that are given an empty
 * ArrayList below, so callers must null-check the rest until a setter has run.
 */
public class StockRequestState {

    /**
     * Lazily created by getInstance and kept for the life of the process; nothing here ever clears
     * it or resets its fields.
     */
    private static StockRequestState instance;

    String errorMessage;
    private String statusMessage;
    JSONObject responseObject;
    private JSONObject jsonResponse;
    String userName;
    private String emailId;
    private String phone;
    private String merchantCode;
    private HashMap<String,String> userDetails;
    private ArrayList<MenuItemData> distributors;
    /**
     * Starts as an empty list rather than null, so getters on this and the other pre-initialised
     * lists can be iterated before any setter runs; setCategories can still replace it with null.
     */
    ArrayList<CityInfo> categories= new ArrayList<>();
    private ArrayList<HashMap<String,String>> productItems;
    private ArrayList<HashMap<String,String>> sortedItems;
    private ArrayList<HashMap<String,String>> categoryItems;
    private String currencyCode;
    private String taxText;
    private ArrayList<HashMap<String,String>> cartItems;
    private HashMap<String,String> summaryMap;
    private String location;
    String remarks;
    private String totalAmount;
    private String lastStatus;
    private ArrayList<HashMap<String,String>> pendingList;
    private ArrayList<LedgerEntry> mediaItems;
    private HashMap<String,String> storeDetails;
    private String createdAt;
    private String updatedAt;
    private String ownerName;
    private String ownerAddress;
    private String stockId;
    private ArrayList<HashMap<String,String>> invoiceItems;
    private ArrayList<HashMap<String,String>> transferItems;
    private ArrayList<HashMap<String,String>> ownedItems;
    private ArrayList<ServiceSettings> stockItems;
    private ArrayList<HashMap<String,String>> historyItems;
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
    JSONArray balanceList;
    JSONArray priceList;
    JSONArray orderList;
    /**
     * selectedNames and unusedNames start empty; unusedNames has no accessor here and is reachable
     * only from inside this package.
     */
    ArrayList<String> selectedNames= new ArrayList<String>();
    ArrayList<String> unusedNames= new ArrayList<String>();
    public ArrayList<FooterItem> selectedUsers;
    private HashMap<String,String> filterMap;
    String selectedId;
    private String orderNumber;
    String statusText;
    private ArrayList<HashMap<String,String>> resultItems;
    String searchText;
    private String reportName;
    private String requestId;
    private String approverId;
    private String title;
    private ArrayList<HashMap<String,String>> historyList;
    String userRole;
    private  boolean refreshing;
    private  boolean loaded;
    private int offset;
    private int totalCount;
    private int pageCount;
    private int limit;
    private ArrayList<HashMap<String,String>> searchDetails;
    private ArrayList<HashMap<String,String>> searchResults;
    private ArrayList<HashMap<String,String>> filteredItems;
    private String lastFilter;
    private String lastSearch;
    private String lastSync;
    private  String lastAction;
    private String ownerId;
    String statusFilter;
    private String dateFilter;
    private String fromDate;
    private String toDate;
    String startDate;
    String endDate;
    /**
     * The payment and request lists below start empty, so their getters return a non-null list
     * until a setter stores null.
     */
    ArrayList<FlightItinerary> pendingPayments = new ArrayList<>();
    ArrayList<FlightItinerary> completedPayments = new ArrayList<>();
    ArrayList<FooterItem> allRequests= new ArrayList<FooterItem>();
    ArrayList<FlightItinerary> failedPayments= new ArrayList<>();
    ArrayList<FooterItem> approvedRequests= new ArrayList<FooterItem>();
    ArrayList<FooterItem> rejectedRequests= new ArrayList<FooterItem>();
    private  String lastUpdated;
    private  String backupId;
    private  ArrayList<PlanInfo> stockRequests;
    private  String productName;
    private  ArrayList<AccountEntry> supplyRequests;
    private  ArrayList<AccountEntry> completedRequests;
    ArrayList<AccountEntry> pendingRequests;
    String approvalUrl;
    String submitUrl;
    String searchUrl;
    private  String batchId;
    private  ArrayList<BoardingPoint> pendingBatches;
    private  ArrayList<BoardingPoint> approvedBatches;
    ArrayList<String> itemNames;
    private  ArrayList<CredentialInfo> shipments;
    private  ArrayList<CredentialInfo> returns;
    private  ArrayList<CredentialInfo> returnItems;
    public ArrayList<OfferItem2> pickupList;
    private ArrayList<OfferItem> attachments;

    /**
     * Creates the instance on first call. The null check is not synchronized, so two threads
     * calling this at the same time for the first time can each build an instance and one of them
     * is then replaced; calls from a single thread always see the same object.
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

    /**
     * pickupList and selectedUsers are also public fields, so they can be changed directly without
     * going through their setter.
     */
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

    /**
     * Stores the caller's list reference; later changes the caller makes to that list are visible
     * through getStockHistory, and the same holds for every list and map setter here.
     */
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

    public void setApprovedRequests(ArrayList<FooterItem> approvedRequests) {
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

    public ArrayList<FooterItem> getAllRequests() {
        return allRequests;
    }

    public void setCategories(ArrayList<CityInfo> categories) {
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
     * Returns the pendingList field; the accessor name differs from the field name, so search for
     * getPendingItems and setPendingItems rather than the field.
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

    public void setAllRequests(ArrayList<FooterItem> allRequests) {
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

    public void setRejectedRequests(ArrayList<FooterItem> rejectedRequests) {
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
     * Reads merchantCode; the accessor pair uses "MerchantId" while the field is merchantCode.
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

    public ArrayList<FooterItem> getRejectedRequests() {
        return rejectedRequests;
    }

    public ArrayList<HashMap<String, String>> getSearchDetails() {
        return searchDetails;
    }

    public void setSelectedUsers(ArrayList<FooterItem > selectedUsers) {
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

    /**
     * Plain boolean flag with no synchronization; a value written on a background thread is not
     * guaranteed to be seen at once by the main thread.
     */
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

    /**
     * Writes merchantCode; the parameter name matches the accessor, not the field.
     */
    public void setMerchantId(String merchantId) {
        this.merchantCode = merchantId;
    }

    public ArrayList<LedgerEntry> getMediaItems() {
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

    public void setMediaItems(ArrayList<LedgerEntry> mediaItems) {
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

    /**
     * pageCount, totalCount, offset and limit are stored as given, with no range check; negative
     * or zero values are kept as they are.
     */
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
}
