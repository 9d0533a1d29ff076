/*
 * Tests the recorder screen's rules in Robolectric, through ScreenTest's launch, record, pass and
 * await helpers. It checks AudioCalculator's peak and frequency on tones from Device, and the 72
 * amplitude and band nodes that a recording leaves in AudioVisualizerFragment's arguments. It then
 * checks the score, time and quote that the visualizer shows for given nodes and WAV files. Quotes
 * are inserted through DataManager and awaited by row count, so each visualize call sees the rows
 * inserted before it.
 */
package com.talvitor.record;

import com.talvitor.R;
import com.talvitor.audio.calculators.AudioCalculator;
import com.talvitor.data.DataManager;
import com.talvitor.data.db.DateConverters;
import com.talvitor.data.db.entities.FartQuoteEntity;
import com.talvitor.homeactivity.audiovisualizer.AudioVisualizerFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules jobs 6 to 8 rest on: measuring, nodes and bands, score and attributes, quotes. */
public class RecordingRulesTest extends ScreenTest {

    @Test
    public void audioCalculatorFindsPeakAndFrequencyOfKnownTones() {
        AudioCalculator calculator = new AudioCalculator();
        // Two bytes per sample: the last check below shows bytes 0x00, 0x80 read as one
        // little-endian sample.
        byte[] buffer = new byte[Device.READ * 2];
        for (int hz : new int[]{51, 441, 1000, 5000}) {
            Device.tone(16384, hz, 0, buffer, 0, Device.READ);
            calculator.setBytes(buffer);
            // Peak within 5 counts of the tone's 16384, frequency within 1.5 Hz, from 51 Hz up to
            // 5000 Hz.
            assertEquals(hz + " Hz", 16384, calculator.getAmplitude(), 5);
            assertEquals(hz, calculator.getFrequency(), 1.5);
        }
        // An all-zero buffer must give zero for both, not a leftover from the last tone.
        calculator.setBytes(new byte[Device.READ * 2]);
        assertEquals(0, calculator.getAmplitude());
        assertEquals(0, calculator.getFrequency(), 0);
        // 0x8000 is -32768, whose magnitude does not fit a positive short, so it is reported as
        // 32767.
        calculator.setBytes(new byte[]{0, (byte) 0x80, 0, 0, 0, 0, 0, 0});
        assertEquals("-32768 counts as 32767", 32767, calculator.getAmplitude());
    }

    /** A microphone hearing one read of each {percent of full scale, Hz}. */
    private static Device.Microphone reads(int[][] reads) {
        // Three values per read, passed as they are to Device.Microphone: the peak for the
        // percent, the Hz and 1.
        int[] parts = new int[reads.length * 3];
        for (int k = 0; k < reads.length; k++) {
            parts[3 * k] = Device.peak(reads[k][0]);
            parts[3 * k + 1] = reads[k][1];
            parts[3 * k + 2] = 1;
        }
        return new Device.Microphone(parts);
    }

    private ArrayList<Integer> nodes(String list) {
        // The nodes exist only once the recorder has switched to the visualizer, as their list
        // arguments.
        assertTrue(top() instanceof AudioVisualizerFragment);
        return top().getArguments().getIntegerArrayList(list);
    }

    @Test
    public void recordingsBecome72NodesOfAverageAmplitudeAndPeakBand() throws Exception {
        launch(true);
        // Hz / 6 is the percent of 600 Hz, banded by 8: 48 -> 6, 49 -> 7, 88 -> 11, 89 -> 12, 16 -> 2,
        // 17 -> 3, 7 and 8 -> 1, 9 -> 2, 73 -> 10.
        int[][] reads = {{5, 291}, {15, 297}, {25, 531}, {35, 537}, {45, 99}, {55, 105}, {65, 45}, {75, 51}, {85, 57}, {95, 441}};
        int[] bands = {6, 7, 11, 12, 2, 3, 1, 1, 2, 10};
        // The press is held 700 ms in all, counted from the start of the press and not from the
        // first read heard.
        record(reads(reads), 700);
        pass(2030);
        ArrayList<Integer> amplitudes = nodes(AudioVisualizerFragment.AMPLITUDES_LIST);
        ArrayList<Integer> frequencies = nodes(AudioVisualizerFragment.FREQUENCY_LIST);
        // Always 72 nodes, whether 10 reads must be stretched or 144 squeezed.
        assertEquals(72, amplitudes.size());
        assertEquals(72, frequencies.size());
        // Stretched, read k fills nodes 7.2k to 7.2k + 7.2; a node across two reads averages them
        // and takes the band of the higher frequency.
        int[] firstNode = {0, 8, 15, 22, 29, 36, 44, 51, 58, 65};
        for (int k = 0; k < 10; k++) {
            // Only nodes wholly inside read k are checked: read 1 spans 7.2 to 14.4, so nodes 8 to
            // 13.
            for (int node = firstNode[k]; node < firstNode[k] + 6; node++) {
                assertEquals("node " + node, Arrays.asList(reads[k][0], bands[k]), Arrays.asList(amplitudes.get(node), frequencies.get(node)));
            }
        }
        // Node 7 spans 7.0 to 8.0: 0.2 of read 0 at 5% and 0.8 of read 1 at 15% give (10 + 120) /
        // 10 = 13, and 297 Hz beats 291 Hz, so band 7.
        assertEquals(Arrays.asList((2 * 5 + 8 * 15) / 10, 7), Arrays.asList(amplitudes.get(7), frequencies.get(7)));
        // Node 14: 0.4 of read 1 at 15% and 0.6 of read 2 at 25% give 21, with the band of 531 Hz.
        assertEquals(Arrays.asList((4 * 15 + 6 * 25) / 10, 11), Arrays.asList(amplitudes.get(14), frequencies.get(14)));

        activity.onBackPressed(); // at once, before the count-up starts: it must not outlive the screen
        pass(20);
        // 144 reads: each node averages two.
        int[][] many = new int[144][];
        // Reads alternate 30% at 291 Hz and 50% at 441 Hz, so node k takes reads 2k and 2k + 1.
        for (int k = 0; k < 144; k++) {
            many[k] = k % 2 == 0 ? new int[]{30, 291} : new int[]{50, 441};
        }
        record(reads(many), 1000);
        pass(2030);
        // (30 + 50) / 2 = 40 in every node, and the band is always that of 441 Hz, 10.
        assertEquals(Collections.nCopies(72, 40), nodes(AudioVisualizerFragment.AMPLITUDES_LIST));
        assertEquals(Collections.nCopies(72, 10), nodes(AudioVisualizerFragment.FREQUENCY_LIST));
    }

    /**
     * The given values come first, then fill up to 72 entries; more than 72 values would make
     * nCopies throw.
     */
    private static ArrayList<Integer> list(int fill, int... first) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int value : first) {
            list.add(value);
        }
        list.addAll(Collections.nCopies(72 - first.length, fill));
        return list;
    }

    /**
     * Rows come in fours: text, attributes, start date, end date. Ids follow on from the current
     * row count.
     */
    private static void insertQuotes(String... rows) throws InterruptedException {
        int before = quotes();
        for (int i = 0; i < rows.length; i += 4) {
            FartQuoteEntity quote = new FartQuoteEntity();
            quote.setId(before + i / 4 + 1);
            quote.setFartQuoteText(rows[i]);
            quote.setAttributes(rows[i + 1]);
            quote.setDateStart(rows[i + 2]);
            quote.setDateEnd(rows[i + 3]);
            DataManager.getInstance().insertFartQuote(quote);
        }
        // The screen is asked for a quote only once every new row is in the table.
        await(() -> quotes() == before + rows.length / 4);
    }

    /** Opens the visualizer as the recorder does, and reads its score, time and quote. */
    private String[] visualize(ArrayList<Integer> amplitudes, ArrayList<Integer> frequencies, String wav) throws Exception {
        // The same lists go in twice, as the recorder passes them.
        activity.gotToVisualizerFragment(amplitudes, frequencies, wav, amplitudes, frequencies);
        pass(2000);
        await(() -> !text(R.id.tv_fart_text).isEmpty());
        // The time's first word only, e.g. 3.3 without its unit.
        return new String[]{text(R.id.tv_fart_score), text(R.id.tv_fart_recording_time).split(" ")[0], text(R.id.tv_fart_text)};
    }

    @Test
    public void scoreLapsAndAttributesFollowTheNodesAndTheDuration() throws Exception {
        DataManager.getInstance().setFartQuotesVersion(2); // the server has nothing newer
        launch(true);
        // Each matching quote's text is its own attribute string, so the text shown reveals the
        // attributes computed.
        insertQuotes("generic", null, null, null,
                "LOUD#HIGH#SHORT#TWO", "LOUD#HIGH#SHORT#TWO", null, null,
                "LOUD#LOW#LONG#FOUR", "LOUD#LOW#LONG#FOUR", null, null,
                "SOFT#HIGH#SHORT#ONE", "SOFT#HIGH#SHORT#ONE", null, null);
        String shortWav = Device.wav(72), longWav = Device.wav(214); // 3.34 s and 9.94 s

        // Two laps: 65 opens one, 55 does not close it, 40 does, 61 opens the second.
        // 70 * 0.15 = 10, 3 s -> 9, two laps -> 12, bands 2..10 -> (83 + 83) * 0.15 = 24.
        assertEquals(Arrays.asList("55", "3.3", "LOUD#HIGH#SHORT#TWO"),
                Arrays.asList(visualize(list(30, 30, 65, 70, 55, 62, 40, 61), list(5, 2, 3, 4, 5, 6, 7, 8, 9, 10), shortWav)));
        // Five laps count as four -> 25; 9.94 s counts as 10 s -> 30; 65 -> 9; band 5 alone -> 14.
        assertEquals(Arrays.asList("78", "10.0", "LOUD#LOW#LONG#FOUR"),
                Arrays.asList(visualize(list(30, 65, 40, 65, 40, 65, 40, 65, 40, 65, 40), list(5), longWav)));
        // Under 60 is soft, no lap is ONE, band 6 is high: 59 -> 8, 3 s -> 9, band 6 alone -> 15.
        assertEquals(Arrays.asList("32", "3.3", "SOFT#HIGH#SHORT#ONE"),
                Arrays.asList(visualize(list(59), list(6), shortWav)));
    }

    @Test
    public void quoteFallsBackFromAttributesAndDateToDateToAttributesToGeneric() throws Exception {
        DataManager.getInstance().setFartQuotesVersion(2);
        launch(true);
        String wav = Device.wav(72), attributes = "LOUD#HIGH#SHORT#TWO";
        // One day in milliseconds; yesterday to tomorrow is a window that holds now.
        long day = 24 * 3600 * 1000L;
        String yesterday = DateConverters.fromDate(new Date(System.currentTimeMillis() - day));
        String tomorrow = DateConverters.fromDate(new Date(System.currentTimeMillis() + day));
        ArrayList<Integer> amplitudes = list(30, 30, 65, 70, 55, 62, 40, 61), frequencies = list(5, 2, 10);

        // Neither the attributes nor the dates in 2000 match, so only the generic quote fits.
        insertQuotes("generic", null, null, null,
                "other attributes", "SOFT#LOW#LONG#ONE", null, null,
                "another day", null, "2000-01-01", "2000-01-02");
        assertEquals("generic", visualize(amplitudes, frequencies, wav)[2]);
        // Each insert adds a closer match: attributes beat generic, today's date beats attributes
        // alone, and both beat date alone.
        insertQuotes("attributes", attributes, null, null);
        assertEquals("attributes", visualize(amplitudes, frequencies, wav)[2]);
        insertQuotes("today", null, yesterday, tomorrow);
        assertEquals("today", visualize(amplitudes, frequencies, wav)[2]);
        insertQuotes("attributes today", attributes, yesterday, tomorrow);
        assertEquals("attributes today", visualize(amplitudes, frequencies, wav)[2]);

        // The shown quote stays when the table changes later, e.g. by the next quote sync.
        FartQuoteEntity changed = new FartQuoteEntity();
        // The current count is the id of the last quote inserted, the one now shown.
        changed.setId(quotes());
        changed.setFartQuoteText("changed");
        changed.setAttributes(attributes);
        changed.setDateStart(yesterday);
        changed.setDateEnd(tomorrow);
        DataManager.getInstance().insertFartQuote(changed);
        await(() -> count("SELECT COUNT(*) FROM t_fart_quote WHERE fart_quote_text = 'changed'") == 1);
        // Gives the screen time to react to the change before its text is read again.
        pass(500);
        assertEquals("attributes today", text(R.id.tv_fart_text));
    }
}
