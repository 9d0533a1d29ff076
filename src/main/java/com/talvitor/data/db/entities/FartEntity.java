/*
 * Room entity for one stored fart record, made Serializable so an instance can be passed whole.
 * Plain fields map to named columns. The amplitude and frequency int arrays are flattened into
 * comma-joined strings by their int[] setters and split back into String arrays by the matching
 * string-array getters. equals compares every column while hashCode uses only the id, which keeps
 * the two consistent.
 */
package com.talvitor.data.db.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.talvitor.utils.Constants;

import java.io.Serializable;
import java.util.Objects;

@Entity(tableName = Constants.Database.T_FART)
public class FartEntity implements Serializable {

    @PrimaryKey
    private int id;

    @ColumnInfo(name = "fart_name")
    private String fartName;

    @ColumnInfo(name = "fart_audio_url")
    private String fartAudioUrl;

    @ColumnInfo(name = "fart_image_url")
    private String fartImageUrl;

    @ColumnInfo(name = "fart_score")
    private int fartScore;

    @ColumnInfo(name = "fart_quote_id")
    private int fartQuoteId;

    @ColumnInfo(name = "fart_timestamp")
    private long timestamp;

    /**
     * Text column; the int[] setter writes it as comma-terminated values.
     */
    @ColumnInfo(name = "fart_amplitude_array")
    private String amplitudeArray;

    @ColumnInfo(name = "fart_frequency_array")
    private String frequencyArray;

    @ColumnInfo(name = "fart_duration")
    private String fartDuration;

    @ColumnInfo(name = "fart_deeplink_url")
    private String fartDeepLinkUrl;

    @ColumnInfo(name = "fart_quote_text")
    private String fartQuoteText;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFartName() {
        return fartName;
    }

    public void setFartName(String fartName) {
        this.fartName = fartName;
    }

    public String getFartAudioUrl() {
        return fartAudioUrl;
    }

    public void setFartAudioUrl(String fartAudioUrl) {
        this.fartAudioUrl = fartAudioUrl;
    }

    public String getFartImageUrl() {
        return fartImageUrl;
    }

    public void setFartImageUrl(String fartImageUrl) {
        this.fartImageUrl = fartImageUrl;
    }

    public int getFartScore() {
        return fartScore;
    }

    public void setFartScore(int fartScore) {
        this.fartScore = fartScore;
    }

    public int getFartQuoteId() {
        return fartQuoteId;
    }

    public void setFartQuoteId(int fartQuoteId) {
        this.fartQuoteId = fartQuoteId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAmplitudeArray() {
        return amplitudeArray;
    }

    /**
     * Each value is followed by a comma, the last one included: {12, 40, 7} becomes "12,40,7,". A
     * null or empty array stores the empty string rather than null, so after this overload the
     * column is never null.
     */
    public void setAmplitudeArray(int[] amplitudes) {
        StringBuilder ampArray = new StringBuilder();
        if (amplitudes != null && amplitudes.length > 0) {
            for (int value : amplitudes) {
                ampArray.append(value);
                ampArray.append(",");
            }
        }
        setAmplitudeArray(ampArray.toString());
    }

    public void setAmplitudeArray(String amplitudeArray) {
        this.amplitudeArray = amplitudeArray;
    }

    public String getFrequencyArray() {
        return frequencyArray;
    }

    /**
     * Same format as setAmplitudeArray(int[]): {3, 9} gives "3,9,", and a null or empty array
     * gives the empty string.
     */
    public void setFrequencyArray(int[] frequencies) {
        StringBuilder freqArray = new StringBuilder();
        if (frequencies != null && frequencies.length > 0) {
            for (int value : frequencies) {
                freqArray.append(value);
                freqArray.append(",");
            }
        }
        setFrequencyArray(freqArray.toString());
    }

    public void setFrequencyArray(String frequencyArray) {
        this.frequencyArray = frequencyArray;
    }

    public String getFartDuration() {
        return fartDuration;
    }

    public void setFartDuration(String fartDuration) {
        this.fartDuration = fartDuration;
    }

    /**
     * Reverses the int[] setter. String.split drops trailing empty strings, so "12,40,7," yields
     * {"12", "40", "7"} with no empty last element. Returns null, not an empty array, for both a
     * null and an empty column, and an empty column is what the setter stores for empty input;
     * values stay strings, so callers must parse them.
     */
    public String[] getAmplitudeStringArray() {
        if (amplitudeArray != null && amplitudeArray.length() > 0) {
            return amplitudeArray.split(",");
        }
        return null;
    }

    /**
     * Same rules as getAmplitudeStringArray: "3,9," gives {"3", "9"}, and null or "" gives null.
     */
    public String[] getFrequencyStringArray() {
        if (frequencyArray != null && frequencyArray.length() > 0) {
            return frequencyArray.split(",");
        }

        return null;
    }

    public String getFartDeepLinkUrl() {
        return fartDeepLinkUrl;
    }

    public void setFartDeepLinkUrl(String fartDeepLinkUrl) {
        this.fartDeepLinkUrl = fartDeepLinkUrl;
    }

    public String getFartQuoteText() {
        return fartQuoteText;
    }

    public void setFartQuoteText(String fartQuoteText) {
        this.fartQuoteText = fartQuoteText;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares every column, including the serialized arrays as strings, so the same values
        // joined differently are not equal. Text columns may be null.
        if (!(obj instanceof FartEntity)) return false;

        FartEntity anotherEntity = (FartEntity) obj;
        return this.id == anotherEntity.id &&
                Objects.equals(this.fartName, anotherEntity.fartName) &&
                Objects.equals(this.fartAudioUrl, anotherEntity.fartAudioUrl) &&
                Objects.equals(this.fartImageUrl, anotherEntity.fartImageUrl) &&
                this.fartScore == anotherEntity.fartScore &&
                this.fartQuoteId == anotherEntity.fartQuoteId &&
                this.timestamp == anotherEntity.timestamp &&
                Objects.equals(this.amplitudeArray, anotherEntity.amplitudeArray) &&
                Objects.equals(this.frequencyArray, anotherEntity.frequencyArray) &&
                Objects.equals(this.fartDuration, anotherEntity.fartDuration) &&
                Objects.equals(this.fartDeepLinkUrl, anotherEntity.fartDeepLinkUrl) &&
                Objects.equals(this.fartQuoteText, anotherEntity.fartQuoteText);
    }

    /**
     * Hashes the id alone. Equal objects always share an id and so always share a hash, while
     * records that differ only in other columns collide; for id 4 the hash is 108.
     */
    @Override
    public int hashCode() {
        return id * 27;
    }
}
