/*
 * Gives the app one entry point to three data sources: Retrofit calls through ApiManager, settings
 * and the signed-in profile through PrefManager, and Room tables through DBManager. init must run
 * first with a Context to build the singleton. initApiClient must run before any API method, since
 * apiManager stays null until then. Database writes are submitted as fire-and-forget Completables
 * on the io scheduler, while reads return LiveData that Room refreshes when tables change.
 */
package com.talvitor.data;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.talvitor.data.api.ApiManager;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.db.entities.FartQuoteEntity;
import com.talvitor.data.db.entities.FartStatusEntity;
import com.talvitor.data.network.reponse.changepassword.ChangePasswordResponse;
import com.talvitor.data.network.reponse.deletefart.DeleteFartResponse;
import com.talvitor.data.network.reponse.externalfart.ExternalFartResponse;
import com.talvitor.data.network.reponse.fartquoteresponse.FartQuoteResponse;
import com.talvitor.data.network.reponse.forgotpassword.PasswordRecoveryResponse;
import com.talvitor.data.network.reponse.loginresponse.SignInResponse;
import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;
import com.talvitor.data.network.reponse.logoutresponse.LogoutResponse;
import com.talvitor.data.network.reponse.oldfartsresponse.OldFartsResponse;
import com.talvitor.data.network.reponse.savefartresponse.SaveUserFartResponse;
import com.talvitor.data.network.reponse.signupresponse.SignUpResponse;
import com.talvitor.utils.AppUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class DataManager implements IDataManager {

    /**
     * Set once by init and returned by getInstance, so every caller shares the same managers.
     */
    private static DataManager dataManager;
    /**
     * Read once at construction and may be null, which getUniqueId turns into an empty string.
     */
    private final String deviceID;
    private ApiManager apiManager;
    private PrefManager prefManager;
    private DBManager dbManager;

    /**
     * Private so that instances come only from init. DBManager.getInstance keeps its own
     * singleton, so this layer and any other DBManager caller share one database.
     */
    private DataManager(Context context) {
        this.prefManager = new PrefManager(context);
        this.dbManager = DBManager.getInstance(context);
        this.deviceID = AppUtils.getUniqueDeviceId(context);
    }

    /**
     * Double-checked under the class lock so that concurrent first calls create only one instance.
     * Later calls ignore their Context and return the existing object.
     */
    public static DataManager init(Context context) {
        if (dataManager == null) {
            synchronized (DataManager.class) {
                if (dataManager == null) {
                    dataManager = new DataManager(context);
                }
            }
        }
        return dataManager;
    }

    /**
     * Throws rather than building an instance, because construction needs a Context that this
     * method does not receive.
     */
    public static DataManager getInstance() {
        if (dataManager == null) {
            throw new IllegalStateException("Call init() before calling getInstance()");
        }
        return dataManager;
    }

    /**
     * Must be called before login, signUp or any other method returning a Call, because apiManager
     * is null until then. Calling it again just reassigns ApiManager's shared instance.
     */
    public void initApiClient() {
        this.apiManager = ApiManager.getInstance();
    }

    // ------------------------------------------------- API Methods ----------------------------------------------------

    /**
     * Get current user login status
     *
     * @return int
     */
    public int getUserLoginStatus() {
        return prefManager.getUserLoginStatus();
    }

    /**
     * Set current user login status
     *
     * @param userLoginStatus user login status
     */
    public void setUserLoginStatus(int userLoginStatus) {
        prefManager.setUserLoginStatus(userLoginStatus);
    }


    @Override
    public Call<SignInResponse> login(String username, String password) {
        // Appends the device id from getUniqueId so that the server receives it with the
        // credentials; signUp does the same.
        return apiManager.login(username, password, getUniqueId());
    }

    @Override
    public Call<SignUpResponse> signUp(String name, String password, String email) {
        return apiManager.signUp(name, password, email, getUniqueId());
    }

    public Call<PasswordRecoveryResponse> passwordRecovery(String email) {
        return apiManager.passwordRecovery(email);
    }

    @Override
    public Call<LogoutResponse> hitLogoutApi() {
        return apiManager.logout();
    }

    @Override
    public Call<ChangePasswordResponse> changeUserPassword(String oldPass, String newPass) {
        return apiManager.changeUserPassword(oldPass, newPass);
    }

    // ------------------------------------------------- Preference Methods ----------------------------------------------------

    /**
     * Save the user data to the shared pref once logged in
     *
     * @param userData Res Object
     */
    @Override
    public void saveUserLoginData(SignInResponseResult userData) {
        prefManager.saveUserLoginData(userData);
    }

    /**
     * Get User profile Data
     *
     * @return SignInResponseResult
     */
    @Override
    public SignInResponseResult getUserLoginData() {
        return prefManager.getUserProfile();
    }

    // ------------------------------------------------- DB Queries ----------------------------------------------------

    /**
     * Clear all preferences and the DB associated with the current user
     */
    @Override
    public void clearOnLogout() {
        // The table clear is queued on an io thread and not awaited, while preferences are cleared
        // at once. Rows may therefore remain briefly after this method returns.
        Completable.fromAction(() -> dbManager.clearAllTables()).subscribeOn(Schedulers.io()).subscribe();
        prefManager.clearPreferences();
    }

    // Methods related to Fart Table

    @Override
    public void insertFart(FartEntity myFart) {
        // Returns before the row is written. Observers of getAllFarts see the new row once Room
        // reports the change to t_fart.
        Completable.fromAction(() -> dbManager.getFartDao().addFart(myFart)).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void deleteFart(FartEntity fart) {
        Completable.fromAction(() -> dbManager.getFartDao().deleteFart(fart)).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public Call<DeleteFartResponse> deleteFartApi(int fartId) {
        // The user id comes from the stored login profile, so this relies on data saved earlier
        // through saveUserLoginData.
        int userId = prefManager.getUserProfile().getUserId();
        return apiManager.deleteFart(userId,fartId);
    }

    @Override
    public LiveData<List<FartEntity>> getAllFarts() {
        // Returns at once. Room runs the query in the background once the LiveData has an
        // observer, and runs it again after writes to t_fart.
        return dbManager.getFartDao().getAllFarts();
    }

    @Override
    public LiveData<Integer> fetchNumberOfFarts() {
        return dbManager.getFartDao().fetchNumberOfFarts();
    }

    // Methods related to Fart Quote Table

    @Override
    public void insertFartQuote(FartQuoteEntity fartQuote) {
        Completable.fromAction(() -> dbManager.getFartQuoteDao().insertFartQuote(fartQuote)).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void updateFartQuote(FartQuoteEntity myFartQuote) {
        Completable.fromAction(() -> dbManager.getFartQuoteDao().updateFartQuote(myFartQuote)).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public LiveData<List<FartQuoteEntity>> getFartQuotesMatchingDatesAndAttributes(String query, Date date) {
        // Passes the Date straight to the DAO, where the DateConverters registered on DBManager
        // turn it into a storable value.
        return dbManager.getFartQuoteDao().getFartQuotesMatchingDatesAndAttributes(query, date);
    }

    @Override
    public LiveData<List<FartQuoteEntity>> getFartQuotesMatchingDatesOnly(Date date) {
        return dbManager.getFartQuoteDao().getFartQuotesMatchingOnlyDates(date);
    }

    @Override
    public LiveData<List<FartQuoteEntity>> getFartQuotesMatchingAttributesOnly(String query) {
        return dbManager.getFartQuoteDao().getFartQuotesMatchingOnlyAttributes(query);
    }

    @Override
    public LiveData<List<FartQuoteEntity>> getGenericFartQuotes() {
        return dbManager.getFartQuoteDao().getGenericFartQuotes();
    }

    @Override
    public int getFartQuotesVersion() {
        return prefManager.getFartQuotesVersion();
    }

    @Override
    public void setFartQuotesVersion(int version) {
        prefManager.setFartQuotesVersion(version);
    }

    @Override
    public Call<FartQuoteResponse> getFartQuotes(int page) {
        // The page request carries the quote version last stored through setFartQuotesVersion.
        int version = prefManager.getFartQuotesVersion();
        return apiManager.getFartQuotes(version, page);
    }

    @Override
    public Call<OldFartsResponse> getUserFarts(int userId, int page) {
        return apiManager.getUserFarts(userId, page);
    }

    @Override
    public Call<SaveUserFartResponse> saveUserFart(int userId, String fartName, String audioFileName, String imageFile,
                                                   String convertedDuration, int fartScore, int fartQuoteId, String theAmplitudeArray,
                                                   String theFrequencyArray, long dateTime) {
        return apiManager
                .saveFart(userId, fartName, audioFileName, imageFile, convertedDuration, fartScore, fartQuoteId, theAmplitudeArray,
                        theFrequencyArray, dateTime);
    }

    @Override
    public LiveData<FartStatusEntity> getFartStatusById(int id) {
        return dbManager.getFartStatusDao().getFartStatusById(id);
    }

    @Override
    public FartStatusEntity getFartStatusByIdSync(int id) {
        // Runs the query on the calling thread and returns the row directly. The database builder
        // does not allow main-thread queries, so this must be called from a background thread; the
        // LiveData variant above suits the UI.
        return dbManager.getFartStatusDao().getFartStatusByIdSync(id);
    }

    @Override
    public void insertFartStatus(FartStatusEntity myFartStatus) {
        // Runs the insert on an io thread and delivers completion on the main thread. Nothing here
        // waits for the insert to finish.
        Completable.fromAction(() -> dbManager.getFartStatusDao().insertFartStatus(myFartStatus))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public void updateFartStatus(int isAvailable, String fileName, int fartId) {
        // Passes the availability value, the file name and the fart id to the DAO's update, using
        // the same threads as insertFartStatus.
        Completable.fromAction(() -> dbManager.getFartStatusDao().updateFartStatus(isAvailable, fileName, fartId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    public String getUniqueId() {
        // Never returns null: a missing device id becomes an empty string, which login and signUp
        // then send.
        return deviceID != null ? deviceID : "";
    }

    @Override
    public Call<ExternalFartResponse> getExternalFart(String id) {
        // Delegates directly, adding no user or device data to the request.
        return apiManager.getExternalFarts(id);
    }
}
