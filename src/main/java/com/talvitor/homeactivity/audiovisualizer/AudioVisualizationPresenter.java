/*
 * Turns one analysed recording into a score, a matched quote and a stored record, and drives the
 * result screen through AudioVisualizationView. The view calls setModel and init, then
 * onMediaPlayerSetup with the sampled frequency and amplitude lists. That call computes the score,
 * fills debugValues, asks AudioVisualizerModel for a quote and fills fartEntity. Button handlers
 * branch on whether the model returns login data and on fartSaved. Saving is a chain through the
 * model's callbacks: sound upload, image upload, save API, then a local insert, with
 * alreadyAttempted letting a retry go straight to the save API.
 */
package com.talvitor.homeactivity.audiovisualizer;

import android.graphics.Bitmap;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.talvitor.R;
import com.talvitor.base.BasePresenter;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.db.entities.FartQuoteEntity;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;
import com.talvitor.data.network.reponse.savefartresponse.SaveUserFartResult;
import com.talvitor.utils.Constants;
import com.talvitor.utils.DateUtils;
import com.talvitor.utils.FileUtils;
import com.talvitor.utils.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AudioVisualizationPresenter extends BasePresenter<AudioVisualizationView> implements
        AudioVisualizerModelListener {
    /**
     * Created by setModel and dropped by destroy; every handler that reads login data, fetches a
     * quote or saves uses it, so it must exist between those two calls.
     */
    private AudioVisualizerModel audioVisualizerModel;
    /**
     * The record for this recording, filled step by step: score and arrays in createFartEntity,
     * quote in onQuoteFetched, media URLs in the upload callbacks, deep link and id after the save
     * API.
     */
    private FartEntity fartEntity = new FartEntity();
    /**
     * Becomes true once the image upload succeeds; both URLs are then in fartEntity, so a later
     * attempt sends only the save request.
     */
    private boolean alreadyAttempted = false;
    /**
     * When true, a successful save closes the screen; the save button sets it, and share saves and
     * upload failures clear it.
     */
    private boolean isSaveUserFartOnCancel;
    /**
     * When true and the screen is not closing, a successful save goes on to share.
     */
    private boolean shareAlso;
    /**
     * Set only after a save that was followed by sharing; onCancelClick and onRipANewOneClicked
     * then leave without asking to save.
     */
    private boolean fartSaved;
    /**
     * Values shown through showDebugValues; each recording overwrites the same keys.
     */
    private HashMap<String, String> debugValues = new HashMap<>();
    /**
     * Guards onMediaPlayerSetup so the recording is scored and stored only once.
     */
    private boolean initialized = false;
    private Bitmap visualizerImage;
    private ArrayList<Integer> amplitudeList;
    private ArrayList<Integer> frequencyList;
    private String fartAudioPath;

    AudioVisualizationPresenter(AudioVisualizationView view) {
        super(view);
    }

    @Override
    public void destroy() {
        // After this the model no longer calls back, and no handler that uses the model may run.
        audioVisualizerModel.detachListener();
        audioVisualizerModel = null;
    }

    @Override
    public void setModel() {
        audioVisualizerModel = new AudioVisualizerModel(this);
    }

    @Override
    public void init() {
        // Empty lists count as faulty in validate until onMediaPlayerSetup supplies real samples.
        amplitudeList = new ArrayList<>();
        frequencyList = new ArrayList<>();
    }

    // play stop button click logic
    void onPlayButtonClick() {
        if (getView() != null) {
            getView().startFartVisualizer();
            getView().playRecordedFart();
            getView().visiblePlayButton(false);
            getView().visibleStopButton(true);
        }
    }

    void onStopButtonClick() {
        if (getView() != null) {
            getView().onStopButtonClick();
            getView().visibleStopButton(false);
            getView().visiblePlayButton(true);
            // Stop also resets the player and halts the visualizer runnable; onAudioFinished below
            // only swaps the buttons back.
            getView().resetMediaPLayer();
            getView().stopVisualizerRunnable();
        }
    }

    void onAudioFinished() {
        if (getView() != null) {
            getView().onAudioFinished();
            getView().visibleStopButton(false);
            getView().visiblePlayButton(true);
        }
    }

    private boolean validate(ArrayList<Integer> frequencyList, ArrayList<Integer> amplitudeList, String fartAudioPath) {
        return !(frequencyList.size() == 0
                || amplitudeList.size() == 0
                || fartAudioPath.equalsIgnoreCase(""));
    }

    void onMediaPlayerSetup(ArrayList<Integer> frequencyList, ArrayList<Integer> amplitudeList,
                            String fartAudioPath, int duration, ArrayList<Integer> sampledAmplitudes,
                            ArrayList<Integer> sampledFrequencies) {
        // A recording is computed once; a resume only brings back the player, which onResume builds.
        if (initialized)
            return;
        // Recordings of 9.8 s or more count as a full 10000 ms: 9850 ms becomes 10000, while 9700
        // ms is kept. Both the score and the time text use the clamped value.
        final double AUDIO_THRESHHOLD_DURATION = 9.8;
        final int OPTIMIZED_DURATION = 10000;
        if ((double) duration / 1000 >= AUDIO_THRESHHOLD_DURATION) {
            duration = OPTIMIZED_DURATION;
        }
        this.amplitudeList = amplitudeList;
        this.frequencyList = frequencyList;
        this.fartAudioPath = fartAudioPath;
        // Scoring runs before the check, so a faulty recording still yields 0 with its toast, and
        // the view still shows a score and a time.
        int score = calculateFartScore(frequencyList, amplitudeList, fartAudioPath, duration);
        if (getView() != null) {
            getView().setProgress(score);
            getView().setFartCalculatedTime(getFartTimeText(duration));
            // A faulty recording has no values to match a quote or to store.
            if (!validate(frequencyList, amplitudeList, fartAudioPath)) {
                return;
            }
            fetchFartQuote(frequencyList, amplitudeList, duration);
            createFartEntity(score, duration);
            // Reached only for valid input, so a faulty recording leaves this false and a later
            // call computes again.
            initialized = true;
            // validate has passed, so the list is non-empty and Collections.max cannot throw.
            int max = Collections.max(amplitudeList);
            if (max < Constants.SAMPLING.IGNORE_AMPLITUDE) {
                getView().showPoorAudioDialog();
            }
        }
    }

    private void createFartEntity(int score, int duration) {
        // Formatted with the default locale, so 9700 ms is stored as 9.7 or, in comma locales,
        // 9,7.
        fartEntity.setFartDuration(String.format(Locale.getDefault(), "%.1f", (double) duration / 1000));
        fartEntity.setFartScore(score);
        fartEntity.setTimestamp(Calendar.getInstance().getTimeInMillis());
        // These read the list fields assigned earlier in onMediaPlayerSetup, not the parameters,
        // so those fields must be set first.
        fartEntity.setAmplitudeArray(getCurrentAmplitudeArrayAsString());
        fartEntity.setFrequencyArray(getCurrentFrequencyArrayAsString());
        // The name reuses the timestamp just stored, so it must come after setTimestamp.
        fartEntity.setFartName("Fartr" + fartEntity.getTimestamp());
    }

    // fetch fart quote
    void fetchFartQuote(ArrayList<Integer> frequencyList, ArrayList<Integer> amplitudeList, int duration) {
        // The model answers through onQuoteFetched or onQuoteFetchedFailed; the attribute string
        // is also shown among the debug values.
        int laps = getLaps(amplitudeList);
        String attributes = getAttributes(frequencyList, amplitudeList, duration, laps);
        debugValues.put(Constants.DEBUGVALUES.ATTRIBUTES, attributes);
        Date date = Calendar.getInstance().getTime();
        audioVisualizerModel.getFartQuoteMatchingAttributesAndDate(attributes, date);
        if (getView() != null) {
            getView().showDebugValues(debugValues);
        }
    }

    // counts peaks above 60 that are separated by a drop to 50 or below, capped at 4
    private int getLaps(ArrayList<Integer> amplitudeList) {
        int flag = 0;
        int numberOfLaps = 0;

        for (Integer integer : amplitudeList) {
            // flag marks a peak already counted and clears only at or below LOW_AMP, so samples
            // between the two thresholds neither start nor end a lap. The sequence high, middle,
            // high counts one lap, while high, low, high counts two.
            if (integer >= Constants.SAMPLING.HIGH_AMP && flag == 0) {
                flag = 1;
                numberOfLaps++;
            }
            if (integer <= Constants.SAMPLING.LOW_AMP) {
                flag = 0;
            }
        }
        numberOfLaps = numberOfLaps < 4 ? numberOfLaps : 4;
        return numberOfLaps;
    }

    /**
     * Builds four tags joined by '#', for example "LOUD#HIGH#LONG#TWO". Duration, in ms, is
     * compared with 5 whole seconds.
     */
    private String getAttributes(ArrayList<Integer> frequencyList, ArrayList<Integer> amplitudeList, int duration,
                                 int laps) {
        StringBuilder attributes = new StringBuilder();
        // Collections.max throws on an empty list; the only caller, fetchFartQuote, runs after
        // validate has passed in onMediaPlayerSetup.
        int maxFreq = Collections.max(frequencyList);
        int maxAmp = Collections.max(amplitudeList);
        if (maxAmp < Constants.SAMPLING.AMPLITUDE) {
            attributes.append("SOFT");
            attributes.append("#");
        } else {
            attributes.append("LOUD");
            attributes.append("#");
        }
        if (maxFreq < Constants.SAMPLING.FREQ) {
            attributes.append("LOW");
            attributes.append("#");
        } else {
            attributes.append("HIGH");
            attributes.append("#");
        }
        // Integer division drops the fraction, so 5999 ms counts as 5 whole seconds.
        if (duration / 1000 < Constants.SAMPLING.DURATION) {
            attributes.append("SHORT");
            attributes.append("#");
        } else {
            attributes.append("LONG");
            attributes.append("#");
        }
        String lap;
        // Zero laps and one lap both map to ONE, so no tag for zero laps is ever produced; getLaps
        // caps the count at 4, so default only meets 4.
        switch (laps) {
            case 0:
            case 1:
                lap = "ONE";
                break;
            case 2:
                lap = "TWO";
                break;
            case 3:
                lap = "THREE";
                break;
            default:
                lap = "FOUR";
        }
        attributes.append(lap);
        return attributes.toString();
    }

    private int calculateFartScore(ArrayList<Integer> frequencyList, ArrayList<Integer> amplitudeList,
                                   String fartAudioPath, int duration) {
        // Faulty input scores 0 without touching debugValues, so the debug display keeps any
        // earlier values.
        if (!validate(frequencyList, amplitudeList, fartAudioPath)) {
            if (getView() != null) {
                getView().showToastShort(ResourceUtils.getInstance().getString(R.string
                        .audio_is_faulty_please_record_again));
            }
            return 0;
        }
        this.frequencyList = frequencyList;
        this.amplitudeList = amplitudeList;
        int laps = getLaps(amplitudeList);
        int maxAmplitude = Collections.max(amplitudeList);
        // Worked example: a max amplitude of 80 gives 12; 10000 ms gives 10*10*0.3 = 30; 2 laps
        // give 1250/100 = 12; frequencies from 2 to 10 give 166, and 166*0.15 truncates to 24; the
        // total is 78.
        int ampScore = (int) (maxAmplitude * 0.15);
        // Duration is truncated to whole seconds first, so 9700 ms scores as 9 s, or 27 points.
        int durationScore = (int) ((duration / 1000) * 10 * 0.3);
        int lapsScore = (laps * 25 * 25) / 100;
        int freqScore = (int) (getFrequencyScore(frequencyList) * 0.15);
        int fartScore = ampScore + durationScore + lapsScore + freqScore;
        debugValues.put(Constants.DEBUGVALUES.MAX_AMPLITUDE, String.valueOf(maxAmplitude));
        debugValues.put(Constants.DEBUGVALUES.AMPLITUDE_SCORE, String.valueOf(ampScore));
        debugValues.put(Constants.DEBUGVALUES.DURATION_SCORE, String.valueOf(durationScore));
        debugValues.put(Constants.DEBUGVALUES.LAPS, String.valueOf(laps));
        debugValues.put(Constants.DEBUGVALUES.LAPS_SCORE, String.valueOf(lapsScore));
        debugValues.put(Constants.DEBUGVALUES.FREQUENCY_SCORE, String.valueOf(freqScore));
        return fartScore;
    }

    private int getFrequencyScore(ArrayList<Integer> frequencyList) {
        // Starting at min 12 and max 0, a list with no value below 12 leaves minFreq at 12, and
        // the first term is 0. For values within 0 to 12, the sum runs from 0 to 200. Example: min
        // 2 and max 10 give 1000/12 + 1000/12 = 83 + 83 = 166.
        int maxFreq = 0, minFreq = 12;
        for (Integer freq : frequencyList) {
            if (freq > maxFreq)
                maxFreq = freq;
            if (freq < minFreq)
                minFreq = freq;
        }
        return ((12 - minFreq) * 100) / 12 + ((maxFreq * 100) / 12);
    }

    private String getFartTimeText(int duration) {
        // Repeats the clamp from onMediaPlayerSetup; on an already clamped value it changes
        // nothing.
        final double AUDIO_THRESHHOLD_DURATION = 9.8;
        final int OPTIMIZED_DURATION = 10000;
        if ((double) duration / 1000 >= AUDIO_THRESHHOLD_DURATION) {
            duration = OPTIMIZED_DURATION;
        }
        String result;
        result = String.format(Locale.getDefault(), "%.1f", (double) duration / 1000);
        // The date and time come from the current clock, read separately from fartEntity's
        // timestamp.
        String date = DateUtils.getDate("MMMM d, yyyy", System.currentTimeMillis());
        String time = DateUtils.getTimeFromTimeStamp("h:mm a", System.currentTimeMillis());
        result = result + " " + ResourceUtils.getInstance().getString(R.string.seconds) +
                ". " + ResourceUtils.getInstance().getString(R.string.captured) + " " + date + " " +
                ResourceUtils.getInstance().getString(R.string.at) + " " + time;
        return result;
    }

    void onMoreOptionClicked() {
        if (getView() != null) {
            getView().showMoreOptionDialog();
        }
    }

    void onMoreOptionDiscardClick() {
        if (getView() != null) {
            getView().popFragment();
        }
    }

    /**
     * Handle click of May Be later button on create account dialog.
     */
    void onCreateAccountMayBeLaterClicked() {
        if (getView() != null) {
            getView().popFragment();
        }
    }

    /**
     * Handle click of cancel button .
     */
    void onCancelClick() {
        // Not logged in: offer account creation. Logged in and already saved: leave the screen.
        // Logged in and unsaved: offer to save.
        SignInResponseResult data = audioVisualizerModel.fetchUserLoginData();
        if (getView() != null) {
            if (data == null || fartSaved) {
                if (data == null) {
                    getView().showCreateAccountDialog(ResourceUtils.getInstance().getString(R.string.txt_want_to_save_this_fart),
                            ResourceUtils.getInstance().getString(R.string.create_a_free_account));
                } else {
                    getView().popFragment();
                }
            } else {
                getView().showCreateAccountDialog(ResourceUtils.getInstance().getString(R.string.txt_want_to_save_this_fart),
                        ResourceUtils.getInstance().getString(R.string.save));
            }
        }
    }

    /**
     * Handle click of pass my gas button .
     */
    void onPassMyGasClicked() {
        SignInResponseResult data = audioVisualizerModel.fetchUserLoginData();
        if (getView() != null && data != null) {
            // A deep link exists only after a successful save, so its presence means sharing can
            // skip saving.
            String deeplink = fartEntity.getFartDeepLinkUrl();
            if (deeplink == null || deeplink.isEmpty()) {
                saveTheCurrentFart();
                // onFartSavedSuccess reads these flags to share after saving instead of closing
                // the screen.
                shareAlso = true;
                isSaveUserFartOnCancel = false;
            } else {
                getView().shareTheFart(fartEntity);
            }
        } else if (getView() != null) {
            getView().showCreateAccountDialog(ResourceUtils.getInstance().getString(R.string.txt_want_to_share_this_fart),
                    ResourceUtils.getInstance().getString(R.string.create_a_free_account));
        }
    }

    void onRipANewOneClicked() {
        // Gives the same three outcomes as onCancelClick, written as nested checks.
        SignInResponseResult data = audioVisualizerModel.fetchUserLoginData();
        if (getView() != null) {
            if (data != null) {
                if (fartSaved) {
                    getView().popFragment();
                } else {
                    getView().showCreateAccountDialog(ResourceUtils.getInstance().getString(R.string.txt_want_to_save_this_fart),
                            ResourceUtils.getInstance().getString(R.string.save));
                }
            } else {
                getView().showCreateAccountDialog(ResourceUtils.getInstance().getString(R.string.txt_want_to_save_this_fart),
                        ResourceUtils.getInstance().getString(R.string.create_a_free_account));
            }
        }
    }

    /**
     * Handle click on Create Account/Save button .
     */
    void onCreateAccountOrSaveButtonClicked() {
        SignInResponseResult userData = audioVisualizerModel.fetchUserLoginData();
        if (userData != null) {
            // Makes this save the closing kind, so onFartSavedSuccess pops the fragment instead of
            // sharing.
            isSaveUserFartOnCancel = true;
            saveTheCurrentFart();
        } else {
            getView().showSignUpPage();
        }
    }

    private void saveTheCurrentFart() {
        // The bitmap is captured on every attempt, but onAudioUploaded reads it only when the
        // uploads run.
        getVisualizerImage();
        if (getView() != null) {
            getView().showProgressDialog();
        }
        // Once both uploads have succeeded, a retry after a failed save request resends only
        // fartEntity; otherwise the chain starts with the sound file.
        if (alreadyAttempted) {
            hitSaveFartApi();
        } else {
            audioVisualizerModel.uploadSoundFile(fartAudioPath);
        }

    }

    private void hitSaveFartApi() {
        audioVisualizerModel.hitSaveFartApi(fartEntity);
    }

    private void getVisualizerImage() {
        if (getView() != null) {
            visualizerImage = getView().getVisualizerImage();
        }
    }
        /* Callbacks from AudioVisualizerModel */

    @Override
    public void onAudioUploaded(String audioUrl) {
        Log.e("onAudioUploaded: ", audioUrl);
        fartEntity.setFartAudioUrl(audioUrl);
        // The model uploads by path, so the bitmap is written to a file first; a null file routes
        // to onUploadError and the chain stops.
        File imageFile = FileUtils.getInstance().saveImageToGallery(visualizerImage);
        if (imageFile == null) {
            onUploadError();
            return;
        }
        String filePathToUpload = imageFile.getPath();
        audioVisualizerModel.uploadImageFile(filePathToUpload);
    }

    @Override
    public void onImageUploaded(String imageUrl) {
        Log.e("onImageUploaded: ", imageUrl);
        fartEntity.setFartImageUrl(imageUrl);
        // Set before the save request, so if that request fails, the next attempt skips both
        // uploads.
        alreadyAttempted = true;
        hitSaveFartApi();
    }

    private String getCurrentFrequencyArrayAsString() {
        StringBuilder result = new StringBuilder();
        for (Integer elem : frequencyList) {
            result.append(elem).append(",");
        }
        // Drops the trailing comma, so [3, 5, 7] becomes "3,5,7". An empty list would have no
        // comma to delete, which the validate check before createFartEntity rules out.
        result.deleteCharAt(result.lastIndexOf(","));
        return String.valueOf(result);
    }

    private String getCurrentAmplitudeArrayAsString() {
        StringBuilder result = new StringBuilder();
        for (Integer elem : amplitudeList) {
            result.append(elem).append(",");
        }
        result.deleteCharAt(result.lastIndexOf(","));
        return String.valueOf(result);
    }

    @Override
    public void onQuoteFetched(FartQuoteEntity fartQuoteEntity) {
        if (getView() != null) {
            // The quote is copied into fartEntity only while a view is attached, so a quote
            // arriving after detach is not saved with the record.
            getView().updateFartQuote(fartQuoteEntity);
            fartEntity.setFartQuoteText(fartQuoteEntity.getFartQuoteText());
            fartEntity.setFartQuoteId(fartQuoteEntity.getId());
        }
    }

    @Override
    public void onQuoteFetchedFailed() {
        // This only logs the failure with the model's last quote id; the screen keeps its current
        // quote.
        Crashlytics.logException(new Exception("Unable to fetch QuoteLast quote ID - " +
                audioVisualizerModel.getLastQuoteId()));
    }

    @Override
    public void onFartSavedSuccess(SaveUserFartResult response) {
        fartEntity.setFartDeepLinkUrl(response.getDeepLinkUrl());
        fartEntity.setId(response.getRecId());
        // The record is stored locally only after the server returned its deep link and record id,
        // so the local copy carries both.
        audioVisualizerModel.insertFart(fartEntity);
        if (getView() != null) {
            getView().hideProgressDialog();
            getView().showToastLong(ResourceUtils.getInstance().getString(R.string.txt_fart_saved_success));
            // Closing wins over sharing: when both flags are set, no share happens and fartSaved
            // stays false.
            if (isSaveUserFartOnCancel) {
                getView().popFragment();
            } else if (shareAlso) {
                getView().shareTheFart(fartEntity);
                fartSaved = true;
            }
        }
    }

    @Override
    public void onFartSavedFailed(FailureResponse failureResponse) {
        if (getView() != null) {
            getView().hideProgressDialog();
            getView().showToastLong(failureResponse.getMsg());
        }
    }

    @Override
    public void onUploadFailed() {
        if (getView() != null) {
            // The close-on-save request is dropped, so the save button must be pressed again to
            // set it.
            isSaveUserFartOnCancel = false;
            getView().hideProgressDialog();
            getView().showToastShort(ResourceUtils.getInstance()
                    .getString(R.string.fart_not_save_check_internet_connection));
        }
    }

    @Override
    public void onUploadError() {
        if (getView() != null) {
            // Handled the same way as onUploadFailed; this is also reached when the image file
            // cannot be written.
            isSaveUserFartOnCancel = false;
            getView().hideProgressDialog();
            getView().showToastShort(ResourceUtils.getInstance()
                    .getString(R.string.fart_not_save_check_internet_connection));
        }
    }

    /**
     * Handle click event for Poor Audio Intensity Dialog
     */
    public void onPoorAudioDialogPositiveBtnClicked() {
        // Dismissing the poor-audio dialog also closes the result screen.
        if (getView() != null)
            getView().popFragment();
    }

}
