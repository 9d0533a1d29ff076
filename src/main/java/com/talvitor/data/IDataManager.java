/*
 * Declares what the data layer offers, in three groups: server requests returned as Retrofit Calls
 * that do nothing until the caller executes or enqueues them, small stored values such as the
 * sign-in result and the quote version, and local database reads and writes on fart, quote and
 * status entities. Most reads come back as LiveData for observers, while getFartStatusByIdSync
 * hands back its entity directly.
 */
package com.talvitor.data;

import android.arch.lifecycle.LiveData;

import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.db.entities.FartQuoteEntity;
import com.talvitor.data.db.entities.FartStatusEntity;
import com.talvitor.data.network.reponse.changepassword.ChangePasswordResponse;
import com.talvitor.data.network.reponse.deletefart.DeleteFartResponse;
import com.talvitor.data.network.reponse.externalfart.ExternalFartResponse;
import com.talvitor.data.network.reponse.fartquoteresponse.FartQuoteResponse;
import com.talvitor.data.network.reponse.loginresponse.SignInResponse;
import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;
import com.talvitor.data.network.reponse.logoutresponse.LogoutResponse;
import com.talvitor.data.network.reponse.oldfartsresponse.OldFartsResponse;
import com.talvitor.data.network.reponse.savefartresponse.SaveUserFartResponse;
import com.talvitor.data.network.reponse.signupresponse.SignUpResponse;

import java.util.Date;
import java.util.List;

import retrofit2.Call;

interface IDataManager {
    /**
     * Only a page number is passed here, while ApiManager.getFartQuotes also needs a version, so
     * an implementation has to supply that value, for example from getFartQuotesVersion.
     */
    Call<FartQuoteResponse> getFartQuotes(int page);

    /**
     * The record id is a String here, while deleteFartApi takes an int id.
     */
    Call<ExternalFartResponse> getExternalFart(String recId);

    Call<SaveUserFartResponse> saveUserFart(int userId, String name, String audiofile, String imageFile, String audioLength, int score,
                                            int quoteId, String amplitude, String frequency, long timestamp);

    Call<DeleteFartResponse> deleteFartApi(int recId);

    Call<SignInResponse> login(String name, String password);

    Call<LogoutResponse> hitLogoutApi();

    Call<OldFartsResponse> getUserFarts(int userId,int currentPageReq);

    Call<SignUpResponse> signUp(String name, String password, String email);

    Call<ChangePasswordResponse> changeUserPassword(String oldpassword, String newpassword);

    String getUniqueId();

    void saveUserLoginData(SignInResponseResult userLoginData);

    SignInResponseResult getUserLoginData();

    int getFartQuotesVersion();

    void setFartQuotesVersion(int version);

    void clearOnLogout();

    LiveData<List<FartQuoteEntity>> getGenericFartQuotes();

    /**
     * All selected attributes travel in one String, so the caller and the query behind this method
     * must agree on its format.
     */
    LiveData<List<FartQuoteEntity>> getFartQuotesMatchingAttributesOnly(String selectedValues);

    LiveData<List<FartQuoteEntity>> getFartQuotesMatchingDatesOnly(Date date);

    LiveData<List<FartQuoteEntity>> getFartQuotesMatchingDatesAndAttributes(String selectedValues, Date date);

    LiveData<List<FartEntity>> getAllFarts();

    void deleteFart(FartEntity fartEntity);

    void insertFart(FartEntity entity);

    void insertFartQuote(FartQuoteEntity fartQuoteEntity);

    void updateFartQuote(FartQuoteEntity fartQuoteEntity);
    LiveData<Integer> fetchNumberOfFarts();

    void updateFartStatus(int isAvailable, String fileName, int fartId);

    void insertFartStatus(FartStatusEntity fartStatusEntity);

    /**
     * Observable form of getFartStatusByIdSync, which returns the entity itself rather than a
     * LiveData.
     */
    LiveData<FartStatusEntity> getFartStatusById(int id);

    FartStatusEntity getFartStatusByIdSync(int id);
}
