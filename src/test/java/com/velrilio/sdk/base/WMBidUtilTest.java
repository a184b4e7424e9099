/*
 * Checks, with hand-built strategies, the maps WMBidUtil builds for win and loss notices and what
 * each channel is then sent. The winner is channel 16 at 500, and the bidding strategy is channel
 * 13 at 400 with floor 50. A third strategy is passed as the waterfall entry or as the loser.
 */
package com.velrilio.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrilio.sdk.strategy.AdStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * V8: the maps that report a bid's win or loss to a network.
 */
@RunWith(RobolectricTestRunner.class)
public class WMBidUtilTest {
    /**
     * Both tests share these fields. winAndLossMaps sets serverBidding on the winner, and JUnit's
     * fresh instance per test keeps that change from reaching the other test.
     */
    private final AdStrategy winner = strategy(16, "500", 0);
    private final AdStrategy bidding = strategy(13, "400", 50);

    private static AdStrategy strategy(int channelId, String ecpm, int bidFloor) {
        AdStrategy strategy = new AdStrategy();
        strategy.channelId = channelId;
        strategy.ecpm = ecpm;
        strategy.bidFloor = bidFloor;
        return strategy;
    }

    @Test
    public void winAndLossMaps() {
        Map<String, Object> win = WMBidUtil.getWinOriginalBidInfo(winner, bidding, strategy(19, "300", 0));
        Map<String, Object> expectedWin = new HashMap<>();
        expectedWin.put("winner_ecpm", "500");
        expectedWin.put("winner_channel", "16");
        // The winner's floor is reported as 50, the bidding strategy's floor, and as a string.
        expectedWin.put("winner_bid_floor", "50");
        expectedWin.put("bidding_ecpm", "400");
        expectedWin.put("bidding_channel", "13");
        expectedWin.put("waterfall_ecpm", "300");
        expectedWin.put("waterfall_channel", "19");
        assertEquals(expectedWin, win);
        Map<String, String> winOut = WMBidUtil.getBidInfoToOut(true, win);
        assertEquals("500", winOut.get("win_ecpm"));
        // From a win map, adn and loss_ecpm come from the waterfall entry: 19 and 300.
        assertEquals("19", winOut.get("adn"));
        assertEquals("300", winOut.get("loss_ecpm"));

        winner.serverBidding = true;
        Map<String, Object> loss = WMBidUtil.getLossOriginalBidInfo(winner, bidding, strategy(41, "200", 30));
        assertEquals("1", loss.get("winner_idtype"));
        assertEquals("200", loss.get("loser_ecpm"));
        assertEquals("41", loss.get("loser_channel"));
        // In the loss map the floor is the loser's 30 and stays an Integer.
        assertEquals(30, loss.get("winner_bid_floor"));
        Map<String, String> lossOut = WMBidUtil.getBidInfoToOut(false, loss);
        // From a loss map, ecpm and adn are the winner's 500 and 16.
        assertEquals("500", lossOut.get("ecpm"));
        assertEquals("16", lossOut.get("adn"));
        assertEquals("203", lossOut.get("reason"));
    }

    @Test
    public void reportsScaleThePricesTheyDoNotGiveExactly() {
        Map<String, Object> loss = WMBidUtil.getLossOriginalBidInfo(winner, bidding, strategy(41, "200", 30));
        // Sent to channel 41, the loser, adn names the winner's channel, and the prices are scaled
        // into the asserted ranges instead of being given exactly.
        Map<String, String> lossSent = WMBidUtil.getBidInfoWithChannel(41, false, loss, WMBidUtil.getBidInfoToOut(false, loss));
        assertEquals("16", lossSent.get("adn"));
        assertBetween(400, 495, lossSent.get("win_ecpm"));
        assertBetween(400, 499, lossSent.get("loss_ecpm"));
        assertBetween(400, 495, lossSent.get("ecpm"));

        // A channel 16 win reports the bidding price above the waterfall's, scaled by 95..99%.
        Map<String, Object> win = WMBidUtil.getWinOriginalBidInfo(winner, bidding, strategy(19, "300", 0));
        Map<String, String> winSent = WMBidUtil.getBidInfoWithChannel(16, true, win, WMBidUtil.getBidInfoToOut(true, win));
        // The winner's own price is still sent exactly.
        assertEquals("500", winSent.get("win_ecpm"));
        assertBetween(380, 396, winSent.get("loss_ecpm"));
    }

    private static void assertBetween(int low, int high, String value) {
        int price = Integer.parseInt(value);
        // The value is the failure message, so a miss shows which price fell outside the range.
        assertTrue(value, price >= low && price <= high);
    }
}
