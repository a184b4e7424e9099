/*
 * Builds maps that describe an ad auction's outcome and turns them into the key/value sets
 * reported to channels on a win or a loss. getWinOriginalBidInfo and getLossOriginalBidInfo read
 * the prices and channel ids of the winner and of the bidding, waterfall or loser strategies into
 * an "original" map. getBidInfoToOut derives a base result map of the shape that
 * getBidInfoWithChannel and radomValueMap read. getBidInfoWithChannel then either passes both maps
 * to an optional com.velrilio.xbid.Actor helper reached by reflection, or builds the final map
 * itself through isKS and radomValueMap. Many reported prices are multiplied by values from MUtil
 * and divided by 100, so the same input can give different output on each call.
 */
package com.velrilio.sdk.base;

import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.utils.MUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WMBidUtil {
    /**
     * Keys of the original bid-info map. Channel ids are always stored under them as strings, so
     * later checks such as gdtChannelID.equals(...) compare strings; ecpm values are stored
     * exactly as AdStrategy.getEcpm returns them.
     */
    public static String WINNER_ECPM = "winner_ecpm";
    public static String WINNER_CHANNEL = "winner_channel";
    public static String WINNER_BIDFLOOR = "winner_bid_floor";
    public static String WINNER_IDTYPE = "winner_idtype";
    private static String LOSER_ECPM = "loser_ecpm";
    private static String LOSER_CHANNEL = "loser_channel";
    private static String BIDDING_ECPM = "bidding_ecpm";
    private static String BIDDING_CHANNEL = "bidding_channel";
    private static String WATERFALL_ECPM = "waterfall_ecpm";
    private static String WATERFALL_CHANNEL = "waterfall_channel";

    private static String tag = "WMBidUtil";

    //优量汇渠道
    private static String gdtChannelID = "16";


    /**
     * Fills the original map for a win report from the winner (bridge), the bidding strategy and
     * the waterfall strategy. A null strategy stores "0" for its ecpm and channel. Any exception
     * is logged and the partly filled map is returned.
     */
    public static Map<String, Object> getWinOriginalBidInfo(AdStrategy bridge, AdStrategy bidStrategy, AdStrategy waterfallStategy) {
        Map<String, Object> originalBidInfoMap = new HashMap<>();
        try {
            if (bridge != null) {
                //赢者实际出价
                originalBidInfoMap.put(WINNER_ECPM, bridge.getEcpm());
                originalBidInfoMap.put(WINNER_BIDFLOOR, String.valueOf(bridge.getBidFloor()));
                //代表获胜渠道
                originalBidInfoMap.put(WINNER_CHANNEL, String.valueOf(bridge.getChannelId()));
            } else {
                originalBidInfoMap.put(WINNER_ECPM, "0");
                originalBidInfoMap.put(WINNER_CHANNEL, "0");
            }

            // Bidding data is recorded only when a winner exists and its channel is not 19;
            // otherwise both bidding entries are "0". When bridge is null, no winner bid floor is
            // stored at all.
            if (bidStrategy != null && bridge != null && bridge.getChannelId() != 19) {
                originalBidInfoMap.put(BIDDING_CHANNEL, String.valueOf(bidStrategy.getChannelId()));
                originalBidInfoMap.put(WINNER_BIDFLOOR, String.valueOf(bidStrategy.getBidFloor()));
                originalBidInfoMap.put(BIDDING_ECPM, bidStrategy.getEcpm());
            } else {
                originalBidInfoMap.put(BIDDING_ECPM, "0");
                originalBidInfoMap.put(BIDDING_CHANNEL, "0");
            }

            // The winner bid floor may have been overwritten by the bidding floor just above, so a
            // positive winner floor is restored here. For example, a bridge floor of 30 with a bid
            // floor of 50 ends as "30", while a bridge floor of 0 with a bid floor of 50 ends as
            // "50".
            if (bridge != null && bridge.getBidFloor() > 0) {
                originalBidInfoMap.put(WINNER_BIDFLOOR, String.valueOf(bridge.getBidFloor()));
            }

            if (waterfallStategy != null) {
                originalBidInfoMap.put(WATERFALL_ECPM, waterfallStategy.getEcpm());
                originalBidInfoMap.put(WATERFALL_CHANNEL, String.valueOf(waterfallStategy.getChannelId()));
            } else {
                originalBidInfoMap.put(WATERFALL_ECPM, "0");
                originalBidInfoMap.put(WATERFALL_CHANNEL, "0");

            }
        } catch (Exception e) {
            WMLogUtil.i("-------getWinOriginalBidInfo Exception " + e.getMessage());
            e.printStackTrace();
        }

        return originalBidInfoMap;
    }

    /**
     * Fills the original map for a loss report, with the losing strategy taking the place of the
     * waterfall strategy. Unlike the win map, it also records the winner id type and, for channel
     * 16 losers, sBidType. Exceptions are only printed, and the partly filled map is returned.
     */
    public static Map<String, Object> getLossOriginalBidInfo(AdStrategy bridge, AdStrategy bidStrategy, AdStrategy loserStrategy) {
        Map<String, Object> originalBidInfoMap = new HashMap<>();

        try {
            if (bridge != null) {
                //赢者实际出价
                originalBidInfoMap.put(WINNER_ECPM, bridge.getEcpm());
                //代表获胜渠道
                originalBidInfoMap.put(WINNER_CHANNEL, String.valueOf(bridge.getChannelId()));
                // Winner id type is "1" for a channel 16 winner that bids by server or client, "0"
                // for any other channel 16 winner, and "2" for every other channel. It is not set
                // when bridge is null.
                if (bridge.getChannelId() == 16) {
                    if (bridge.isServerBidding() || bridge.isClientBidding()) {
                        originalBidInfoMap.put(WINNER_IDTYPE, "1");
                    } else {
                        originalBidInfoMap.put(WINNER_IDTYPE, "0");
                    }
                } else {
                    originalBidInfoMap.put(WINNER_IDTYPE, "2");
                }
            } else {
                originalBidInfoMap.put(WINNER_ECPM, "0");
                originalBidInfoMap.put(WINNER_CHANNEL, "0");
            }

            if (bidStrategy != null) {
                originalBidInfoMap.put(BIDDING_ECPM, bidStrategy.getEcpm());
                originalBidInfoMap.put(BIDDING_CHANNEL, String.valueOf(bidStrategy.getChannelId()));
            } else {
                originalBidInfoMap.put(BIDDING_ECPM, "0");
                originalBidInfoMap.put(BIDDING_CHANNEL, "0");
            }

            if (loserStrategy != null) {
                originalBidInfoMap.put(LOSER_ECPM, loserStrategy.getEcpm());
                originalBidInfoMap.put(LOSER_CHANNEL, String.valueOf(loserStrategy.getChannelId()));
                if (loserStrategy.getBidFloor() > 0) {
                    // The loser's positive floor replaces WINNER_BIDFLOOR and is stored
                    // unconverted rather than as a string. Readers call toString or parseInt on
                    // it, so either form works.
                    originalBidInfoMap.put(WINNER_BIDFLOOR, loserStrategy.getBidFloor());
                }
                // sBidType is written only for a channel 16 loser: "1" when it bids by server,
                // otherwise "0".
                if (loserStrategy.getChannelId() == 16) {
                    if (loserStrategy.isServerBidding()) {
                        originalBidInfoMap.put("sBidType", "1");

                    } else {
                        originalBidInfoMap.put("sBidType", "0");
                    }
                }
            } else {
                originalBidInfoMap.put(LOSER_ECPM, "0");
                originalBidInfoMap.put(LOSER_CHANNEL, "0");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalBidInfoMap;
    }

    /**
     * Keys of the maps built for reporting; only some of them also appear in the original map.
     */
    public static String WIN_ECPM = "win_ecpm";
    public static String IS_WIN = "is_win";
    public static String CHANNEL_ID = "channel_id";
    public static String ADN = "adn";
    public static String LOSS_ECPM = "loss_ecpm";
    public static String MATERIAL_TYPE = "material_type";
    public static String BID_TYPE = "bid_type";
    public static String CURRENCY = "currency";
    public static String AD_TIME = "ad_time";
    public static String ECPM = "ecpm";
    public static String REASON = "reason";
    public static String IS_SHOW = "is_show";
    public static String IS_CLICK = "is_click";
    public static String AD_USERNAME = "ad_username";
    public static String AD_TITLE = "ad_title";


    /**
     * Derives the base report map. On success, win_ecpm comes from the winner, while adn and
     * loss_ecpm come from the waterfall entries. On failure, ecpm and adn describe the winner, and
     * fixed reason and show/click codes are added. String.valueOf turns a missing key into the
     * text "null". A null original map throws, and an empty map is returned.
     */
    public static Map<String, String> getBidInfoToOut(boolean isBidSuccess, Map<String, Object> originalBidInfoMap) {
        Map<String, String> resultBidInfo = new HashMap<>();
        try {
            resultBidInfo.put(WINNER_CHANNEL, String.valueOf(originalBidInfoMap.get(WINNER_CHANNEL)));
            resultBidInfo.put(MATERIAL_TYPE, "7");
            resultBidInfo.put(BID_TYPE, "3");
            resultBidInfo.put(CURRENCY, "CNY");
            // Current time in whole seconds, with integer division truncating the milliseconds.
            resultBidInfo.put(AD_TIME, "" + (System.currentTimeMillis() / 1000));

            if (originalBidInfoMap.containsKey(AD_TITLE)) {
                resultBidInfo.put(AD_TITLE, String.valueOf(originalBidInfoMap.get(AD_TITLE)));
            }
            if (originalBidInfoMap.containsKey(AD_USERNAME)) {
                resultBidInfo.put(AD_USERNAME, String.valueOf(originalBidInfoMap.get(AD_USERNAME)));
            }
            if (isBidSuccess) {
                resultBidInfo.put(WIN_ECPM, String.valueOf(originalBidInfoMap.get(WINNER_ECPM)));
                resultBidInfo.put(ADN, String.valueOf(originalBidInfoMap.get(WATERFALL_CHANNEL)));
                resultBidInfo.put(LOSS_ECPM, String.valueOf(originalBidInfoMap.get(WATERFALL_ECPM)));
            } else {
                //winner_ecpm 得胜的ecpm
                resultBidInfo.put(ECPM, String.valueOf(originalBidInfoMap.get(WINNER_ECPM)));
                //得胜的渠道
                resultBidInfo.put(ADN, String.valueOf(originalBidInfoMap.get(WINNER_CHANNEL)));
                resultBidInfo.put(REASON, "203");
                resultBidInfo.put(IS_SHOW, "2");
                resultBidInfo.put(IS_CLICK, "2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBidInfo;
    }


    /**
     * Looks up com.velrilio.xbid.Actor by reflection. Returns null when the class is absent or any
     * step fails, and callers then take their non-reflective path.
     */
    public static Object getXBiddingInfo() {
        try {
            Class<?> clazz = Class.forName("com.velrilio.xbid.Actor");
            // getInstance is invoked with a null receiver, so it must be static; getXBiddingInfo
            // is then called on the instance it returns.
            Object actorObject = clazz.getMethod("getInstance").invoke(null);
            Object xbiding = clazz.getMethod("getXBiddingInfo").invoke(actorObject);
            WMLogUtil.d(WMLogUtil.TAG, "----------getXBiddingInfo----------" + xbiding);
            return xbiding;
        } catch (Exception e) {
            WMLogUtil.d(WMLogUtil.TAG, "getXBiddingInfo:" + e.getMessage());
        }
        return null;
    }


    /**
     * Produces the final map to send, and mutates both maps passed in. When the Actor helper
     * exists, its getBidInfoFromYou result goes into the original map, and the helper map is
     * returned directly if isKS applies. Otherwise radomValueMap runs. With no helper, isKS or
     * radomValueMap decides the result. Any exception, including a null value reached inside
     * radomValueMap, makes this method return null, so callers must handle null.
     */
    public static Map<String, String> getBidInfoWithChannel(int channelId, boolean isBidSuccess, Map<String, Object> originalBidInfoMap, Map<String, String> resultBidInfo) {
        try {
            Object xbiding = getXBiddingInfo();

            //isKS 且渠道 19 竞胜时，以原始赢者 ecpm 作为 loss_ecpm
            if (isBidSuccess && originalBidInfoMap.containsKey("isKS") && channelId == 19) {
                resultBidInfo.put(LOSS_ECPM, String.valueOf(originalBidInfoMap.get(WINNER_ECPM)));
            }

            WMLogUtil.d("-----getBidInfoWithChannel---resultBidInfo: " + resultBidInfo);
            // Snapshot of loss_ecpm taken before the helper can change resultBidInfo;
            // radomValueMap compares it with the current value. If the key is absent, get returns
            // null, toString throws, and the snapshot stays "".
            String loss_ecpm = "";
            try {
                loss_ecpm = resultBidInfo.get(LOSS_ECPM).toString();
            } catch (Exception e) {

            }
            if (xbiding != null) {
                Map<String, String> xmap = new HashMap<>();
                try {
                    Class<?> clazz = Class.forName("com.velrilio.xbid.Actor$XBiddingInfo");
                    Method method = clazz
                            .getMethod("getBidInfoFromYou", int.class, boolean.class, Map.class, Map.class);
                    // The helper receives both maps and may change them. Its returned entries
                    // overwrite same-named keys in the original map. If the reflective call fails,
                    // xmap stays an empty map.
                    xmap = (Map<String, String>) method.invoke(xbiding, channelId, isBidSuccess, originalBidInfoMap, resultBidInfo);
                    originalBidInfoMap.putAll(xmap);

                } catch (Exception e) {

                }
                // isKS returns a positive value only when the original map holds "isKS" and a
                // usable price. In that case the helper's map, plus win_ecpm, is sent and
                // radomValueMap is skipped. isKS has already rewritten ecpm in resultBidInfo.
                if (isKS(originalBidInfoMap, resultBidInfo) > 0) {
                    xmap.put(WIN_ECPM, resultBidInfo.get(WIN_ECPM));
                    return xmap;
                }
                // AdInfo is dropped from the original map before the map is logged and passed on.
                originalBidInfoMap.remove("AdInfo");
                WMLogUtil.d(WMLogUtil.TAG, "-----getBidInfoWithChannel---referBidInfo:  " + originalBidInfoMap);
                return radomValueMap(loss_ecpm, resultBidInfo, originalBidInfoMap, isBidSuccess);
            }
            WMLogUtil.d(WMLogUtil.TAG, "-----getBidInfoWithChannel-Actor--resultBidInfo:  " + resultBidInfo);


            Map<String, String> sendBidMap = new HashMap<>();
            // isKS rewrites ECPM in resultBidInfo on every call, so it is called once here.
            int ksEcpm = isKS(originalBidInfoMap, resultBidInfo);
            // When isKS applies, only ecpm is sent on a loss. On a win, both win_ecpm and
            // loss_ecpm are the unscaled win_ecpm. For example, if ecpm was "1000" and
            // MUtil.getRandom() returned 90, ecpm is sent as "900".
            if (ksEcpm > 0) {
                sendBidMap.put(ECPM, "" + ksEcpm);
                if(isBidSuccess) {
                    sendBidMap.put(WIN_ECPM, resultBidInfo.get(WIN_ECPM));
                    sendBidMap.put(LOSS_ECPM, resultBidInfo.get(WIN_ECPM));
                }
                return sendBidMap;
            }
            return radomValueMap(loss_ecpm, resultBidInfo, originalBidInfoMap, isBidSuccess);
        } catch (Exception e) {
            WMLogUtil.d(WMLogUtil.TAG, "getBidInfoWithChannel: Exception " + e.getMessage());
        }
        return null;
    }


    /**
     * Copies material_type, is_show, is_click, ad_title and ad_username from the original map when
     * present. Both string conversions used here turn a null value into "null".
     */
    private static void selectMap(Map<String, Object> originalBidInfoMap, Map<String, String> sendBidMap) {
        if (originalBidInfoMap.containsKey(MATERIAL_TYPE)) {
            sendBidMap.put(MATERIAL_TYPE, originalBidInfoMap.get(MATERIAL_TYPE) + "");
        }

        if (originalBidInfoMap.containsKey(IS_SHOW)) {
            sendBidMap.put(IS_SHOW, originalBidInfoMap.get(IS_SHOW) + "");
        }

        if (originalBidInfoMap.containsKey(IS_CLICK)) {
            sendBidMap.put(IS_CLICK, originalBidInfoMap.get(IS_CLICK) + "");
        }

        if (originalBidInfoMap.containsKey(AD_TITLE)) {
            sendBidMap.put(AD_TITLE, String.valueOf(originalBidInfoMap.get(AD_TITLE)));
        }

        if (originalBidInfoMap.containsKey(AD_USERNAME)) {
            sendBidMap.put(AD_USERNAME, String.valueOf(originalBidInfoMap.get(AD_USERNAME)));
        }
    }

    /**
     * Builds the map to send without the helper's direct result. It sets adn and the copied
     * fields, then takes exactly one of four price branches: loss_ecpm changed since the snapshot,
     * no comparison price with a winner other than "9", winner "9", or everything else. Several
     * steps call toString on map values outside any try, so a null value propagates to
     * getBidInfoWithChannel, which returns null.
     */
    private static Map<String, String> radomValueMap(String loss_ecpm, Map<String, String> resultBidInfo, Map<String, Object> originalBidInfoMap, boolean isBidSuccess) {
        Map<String, String> sendBidMap = new HashMap<>();
        // The larger of the bidding and waterfall ecpm, or 0 when both are missing.
        int maxPrice = getMaxPrice(originalBidInfoMap);

        if (resultBidInfo.containsKey(ADN)) {
            sendBidMap.put(ADN, String.valueOf(resultBidInfo.get(ADN)));
        }

        // On a loss, adn names the winning channel in place of the waterfall one. The winner id
        // type is passed on only when the loser is channel "16".
        if (!isBidSuccess && originalBidInfoMap.containsKey(WINNER_CHANNEL)) {
            sendBidMap.put(ADN, originalBidInfoMap.get(WINNER_CHANNEL) + "");
            if (gdtChannelID.equals(originalBidInfoMap.get(LOSER_CHANNEL))) {
                sendBidMap.put(WINNER_IDTYPE, originalBidInfoMap.get(WINNER_IDTYPE) + "");
            }
        }

        selectMap(originalBidInfoMap, sendBidMap);


        if (originalBidInfoMap.containsKey(WINNER_ECPM) && !isBidSuccess) {
            try {
                // Truncates through double, so "123.9" becomes 123. If LOSER_CHANNEL is absent,
                // the equals call below throws, the catch ignores it, and no win_ecpm is written
                // here.
                int wm_ecpm = (int) Double.parseDouble(originalBidInfoMap.get(WINNER_ECPM).toString());

                //竞败渠道与赢者渠道不同时，赢者 ecpm 随机
                if (!originalBidInfoMap.get(LOSER_CHANNEL).equals(originalBidInfoMap.get(WINNER_CHANNEL))) {
                    // Integer arithmetic: with a winner ecpm of 1000 and getRandom() returning 90,
                    // the result is 90 * 1000 / 100 = 900.
                    wm_ecpm = MUtil.getRandom() * wm_ecpm / 100;
                }
                sendBidMap.put(WIN_ECPM, String.valueOf(wm_ecpm));
            } catch (Exception e) {

            }
        }

        // True only if resultBidInfo's loss_ecpm differs from the snapshot and at least one of the
        // two is set. For a snapshot of "" and a current null, "".equals(null) is false, but the
        // second clause fails, so the branch is skipped. With no helper, the snapshot always
        // equals the current value, so only the helper can lead here. All of resultBidInfo then
        // overwrites matching keys.
        if (!loss_ecpm.equals(resultBidInfo.get(LOSS_ECPM)) && (resultBidInfo.get(LOSS_ECPM) != null || !TextUtils.isEmpty(loss_ecpm))) {
            SigmobLog.i(tag + "---notifyBiddingResult----自定义 " + resultBidInfo);
            sendBidMap.putAll(resultBidInfo);
        } else if (maxPrice == 0 && !"9".equals(originalBidInfoMap.get(WINNER_CHANNEL))) {//如果最高比较价格为0 且赢者渠道不为 9
            // With no comparison price, loss_ecpm for a channel "16" winner is its bid floor, or
            // "0" without one. For any other winner it is the winner's own ecpm.
            if (gdtChannelID.equals(originalBidInfoMap.get(WINNER_CHANNEL))) {
                sendBidMap.put(LOSS_ECPM, "0");
                if (originalBidInfoMap.containsKey(WINNER_BIDFLOOR)) {
                    sendBidMap.put(LOSS_ECPM, originalBidInfoMap.get(WINNER_BIDFLOOR).toString());
                }
            } else {
                sendBidMap.put(LOSS_ECPM, String.valueOf(originalBidInfoMap.get(WINNER_ECPM)));
            }

            //赢者渠道为 13/22/21 且 waterfall、bidding 渠道均为 0 时，loss_ecpm 上报为随机数据
            if ((("13").equals(originalBidInfoMap.get(WINNER_CHANNEL)) || ("22").equals(originalBidInfoMap.get(WINNER_CHANNEL)) || "21".equals(originalBidInfoMap.get(WINNER_CHANNEL)))
                    && ("0").equals(originalBidInfoMap.get(WATERFALL_CHANNEL)) && ("0").equals(originalBidInfoMap.get(BIDDING_CHANNEL))) {
                // parseInt turns an unparsable winner ecpm into 0 before it is passed to
                // getMaxRandom.
                int over_random = MUtil.getMaxRandom(parseInt(originalBidInfoMap.get(WINNER_ECPM).toString()));
                sendBidMap.put(LOSS_ECPM, over_random + "");
            }

            // For a channel "16" loser, ecpm is the scaled winner ecpm when another channel won.
            // The exception is winner channel "0" with a positive ecpm already in the original
            // map, where that ecpm is used. If channel "16" itself won, its positive winner ecpm
            // is used as is, or else the original WIN_ECPM, which may render as "null".
            if(gdtChannelID.equals(originalBidInfoMap.get(LOSER_CHANNEL))){
                if(!gdtChannelID.equals(originalBidInfoMap.get(WINNER_CHANNEL))){
                    int winner_ecpm = MUtil.getRandom() * parseInt(originalBidInfoMap.get(WINNER_ECPM).toString()) / 100;
                    sendBidMap.put(ECPM, winner_ecpm+"");
                    if(("0").equals(originalBidInfoMap.get(WINNER_CHANNEL)) && originalBidInfoMap.containsKey(ECPM) && parseInt(originalBidInfoMap.get(ECPM).toString()) > 0){
                        sendBidMap.put(ECPM, originalBidInfoMap.get(ECPM)+"");
                    }
                }else{
                    if(originalBidInfoMap.containsKey(WINNER_ECPM) && parseInt(originalBidInfoMap.get(WINNER_ECPM).toString()) > 0){
                        sendBidMap.put(ECPM, originalBidInfoMap.get(WINNER_ECPM)+"");
                    }else{
                        sendBidMap.put(ECPM, originalBidInfoMap.get(WIN_ECPM)+"");
                    }
                }

                // A loser ecpm of exactly "0" is what getLossOriginalBidInfo stores for a null
                // loser. Only then is the winner bid floor added.
                if(originalBidInfoMap.get(LOSER_ECPM) != null && ("0").equals(originalBidInfoMap.get(LOSER_ECPM))){
                    if(originalBidInfoMap.containsKey(WINNER_BIDFLOOR) && originalBidInfoMap.get(WINNER_BIDFLOOR) != null){
                        sendBidMap.put(WINNER_BIDFLOOR, originalBidInfoMap.get(WINNER_BIDFLOOR).toString());
                    }
                }
            }

            // Overwrites any win_ecpm scaled earlier, so in this branch the unscaled winner ecpm
            // is sent unless the loser is channel "41".
            sendBidMap.put(WIN_ECPM, originalBidInfoMap.get(WINNER_ECPM) + "");

            if (!isBidSuccess && "41".equals(originalBidInfoMap.get(LOSER_CHANNEL))) {
                int realEcpm = 0;
                try {
                    // For a channel "41" loser, win_ecpm is scaled: with a winner ecpm of 800 and
                    // getRandom() returning 95, (int)(800 * 95 / 100.0) = 760. A parse failure
                    // sends "0".
                    realEcpm = (int) (Double.valueOf(originalBidInfoMap.get(WINNER_ECPM).toString()) * MUtil.getRandom() / 100.00);
                } catch (Exception e) {

                }
                sendBidMap.put(WIN_ECPM, realEcpm + "");
            }
        } else if ("9".equals(originalBidInfoMap.get(WINNER_CHANNEL).toString())) {
            sendBidMap.put(LOSS_ECPM, "" + maxPrice);
            if (originalBidInfoMap.get(WIN_ECPM) != null) {
                sendBidMap.put(WIN_ECPM, "" + originalBidInfoMap.get(WIN_ECPM));
            }
            if (originalBidInfoMap.get(WINNER_ECPM) != null) {
                sendBidMap.put(WIN_ECPM, "" + originalBidInfoMap.get(WINNER_ECPM));
            }
        } else {
            // The cast assumes the id type is a String, which is how getLossOriginalBidInfo stores
            // it.
            if (originalBidInfoMap.containsKey(LOSER_CHANNEL) && gdtChannelID.equals(originalBidInfoMap.get(LOSER_CHANNEL))) {
                if(originalBidInfoMap.containsKey(WINNER_IDTYPE)){
                    sendBidMap.put(WINNER_IDTYPE, (String) originalBidInfoMap.get(WINNER_IDTYPE));
                }
            }

            if (gdtChannelID.equals(originalBidInfoMap.get(LOSER_CHANNEL))) {
                //竞败者为优量汇且赢者不为优量汇时，赢者 ecpm 随机
                if (!gdtChannelID.equals(originalBidInfoMap.get(WINNER_CHANNEL))) {
                    try {
                        // Channel "16" loser, other winner: ecpm is the scaled winner ecpm; a
                        // later block may replace it on a loss.
                        int winner_ecpm = parseInt(originalBidInfoMap.get(WINNER_ECPM).toString()) * MUtil.getRandom() / 100;
                        sendBidMap.put(ECPM, winner_ecpm + "");
                    } catch (Exception e) {

                    }
                }
            } else {
                try {
                    int winner_ecpm = 0;
                    if (originalBidInfoMap.containsKey(WINNER_ECPM)) {
                        winner_ecpm = parseInt(originalBidInfoMap.get(WINNER_ECPM).toString());
                    }
                    // For a loser outside channel "16": with winner 1000 and maxPrice 600,
                    // loss_ecpm is getRandom(600, 400); with winner 500 and maxPrice 600, it is
                    // 500. Any exception falls back to the waterfall ecpm.
                    if (winner_ecpm > maxPrice) {
                        int loseEcpmRamdom = MUtil.getRandom(maxPrice, winner_ecpm - maxPrice);
                        sendBidMap.put(LOSS_ECPM, loseEcpmRamdom + "");
                    } else {
                        sendBidMap.put(LOSS_ECPM, winner_ecpm + "");
                    }

                    // Winners "13" and "22" replace that value with getRandom(waterfall, winner -
                    // waterfall); a missing key counts as 0.
                    if (("13").equals(originalBidInfoMap.get(WINNER_CHANNEL)) || ("22").equals(originalBidInfoMap.get(WINNER_CHANNEL))) {
                        int wincpm = 0;
                        int waterPrice = 0;
                        if (originalBidInfoMap.containsKey(WINNER_ECPM)) {
                            wincpm = parseInt(originalBidInfoMap.get(WINNER_ECPM).toString());
                        }
                        if (originalBidInfoMap.containsKey(WATERFALL_ECPM)) {
                            waterPrice = parseInt(originalBidInfoMap.get(WATERFALL_ECPM).toString());
                        }
                        int over_random = MUtil.getRandom(waterPrice, wincpm - waterPrice);
                        sendBidMap.put(LOSS_ECPM, over_random + "");
                    }
                } catch (Exception e) {
                    sendBidMap.put(LOSS_ECPM, String.valueOf(originalBidInfoMap.get(WATERFALL_ECPM)));
                }
            }

            //赢者为优量汇且 waterfall 渠道不为优量汇时，对 waterfall ecpm 随机
            if (gdtChannelID.equals(originalBidInfoMap.get(WINNER_CHANNEL)) && !gdtChannelID.equals(originalBidInfoMap.get(WATERFALL_CHANNEL))) {
                try {
                    // Overrides loss_ecpm from the blocks above. On failure, the earlier value
                    // stays.
                    int waterFallEcpm = parseInt(originalBidInfoMap.get(WATERFALL_ECPM).toString()) * MUtil.getRandom95() / 100;
                    sendBidMap.put(LOSS_ECPM, waterFallEcpm + "");
                } catch (Exception e) {

                }
            }


            // On a loss, ecpm comes from resultBidInfo, which getBidInfoToOut filled with the
            // winner ecpm and isKS may have rewritten. It replaces any ecpm set above, and is left
            // unscaled only when both loser and winner are channel "16".
            String winnerPrice = resultBidInfo.get(ECPM);
            if (!TextUtils.isEmpty(winnerPrice) && !isBidSuccess) {
                try {
                    int winner_ecpm;
                    //赢者与竞败者均为优量汇时直接上报，不随机
                    if (gdtChannelID.equals(originalBidInfoMap.get(LOSER_CHANNEL))
                            && gdtChannelID.equals(originalBidInfoMap.get(WINNER_CHANNEL))) {
                        sendBidMap.put(ECPM, winnerPrice);
                    } else {
                        winner_ecpm = MUtil.getRandom() * parseInt(winnerPrice) / 100;
                        sendBidMap.put(ECPM, winner_ecpm + "");
                    }
                } catch (Exception e) {

                }
            }

            // Win by channel "16": win_ecpm is the unscaled winner ecpm. With a bid floor,
            // loss_ecpm is the floor when it exceeds the comparison price; otherwise it is that
            // price, scaled unless its channel is "16" or it is 0.
            if (isBidSuccess && gdtChannelID.equals(originalBidInfoMap.get(WINNER_CHANNEL))) {
                SigmobLog.i("---notifyBiddingResult-----GDT " + isBidSuccess + " " + originalBidInfoMap);
                sendBidMap.put(WIN_ECPM, originalBidInfoMap.get(WINNER_ECPM) + "");
                if (originalBidInfoMap.containsKey(WINNER_BIDFLOOR)) {
                    String channelId = "";
                    if (originalBidInfoMap.containsKey(WATERFALL_CHANNEL)) {
                        channelId = originalBidInfoMap.get(WATERFALL_CHANNEL).toString();
                    }
                    int floorEcpm = 0;
                    if (originalBidInfoMap.containsKey(WINNER_BIDFLOOR)) {
                        floorEcpm = parseInt(originalBidInfoMap.get(WINNER_BIDFLOOR).toString());
                    }

                    int waterEcpm = 0;
                    if (originalBidInfoMap.containsKey(WATERFALL_ECPM)) {
                        waterEcpm = parseInt(originalBidInfoMap.get(WATERFALL_ECPM).toString());
                    }

                    int biddingEcpm = 0;
                    if (originalBidInfoMap.containsKey(BIDDING_ECPM)) {
                        biddingEcpm = parseInt(originalBidInfoMap.get(BIDDING_ECPM).toString());
                    }

                    //bidding ecpm 大于 waterfall ecpm 时以 bidding 为准
                    if (biddingEcpm > waterEcpm && waterEcpm > 0) {
                        waterEcpm = biddingEcpm;
                        if (originalBidInfoMap.containsKey(BIDDING_CHANNEL)) {
                            channelId = originalBidInfoMap.get(BIDDING_CHANNEL).toString();
                        }
                    }

                    if (floorEcpm > waterEcpm) {
                        sendBidMap.put(LOSS_ECPM, floorEcpm + "");
                    } else {
                        SigmobLog.i("---notifyBiddingResult-----GDT channelId " + channelId);
                        //渠道不为优量汇时随机
                        if (!gdtChannelID.equals(channelId) && waterEcpm != 0) {
                            waterEcpm = MUtil.getRandom95() * waterEcpm / 100;
                        }
                        sendBidMap.put(LOSS_ECPM, waterEcpm + "");

                    }


                } else {
                    if (gdtChannelID.equals("")) {
                        sendBidMap.put(LOSS_ECPM, originalBidInfoMap.get(WATERFALL_ECPM) + "");
                    } else {
                        // Without a winner bid floor, loss_ecpm is the waterfall ecpm times
                        // getRandom95() / 100. A missing waterfall key leaves the earlier value.
                        if (originalBidInfoMap.containsKey(WATERFALL_ECPM)) {
                            int higeEcpm = parseInt(originalBidInfoMap.get(WATERFALL_ECPM).toString());
                            int lossEcmp = MUtil.getRandom95() * higeEcpm / 100;
                            sendBidMap.put(LOSS_ECPM, lossEcmp + "");
                        }

                    }
                }
            }
            // A channel "41" win always reports the unscaled winner ecpm, overriding any earlier
            // win_ecpm.
            if (isBidSuccess && "41".equals(originalBidInfoMap.get(WINNER_CHANNEL))) {
                sendBidMap.put(WIN_ECPM, originalBidInfoMap.get(WINNER_ECPM) + "");

            }
        }
        return sendBidMap;
    }

    /**
     * Applies only when the original map holds "isKS". It scales resultBidInfo's ecpm, or win_ecpm
     * when ecpm is empty, writes the result back as ecpm and returns it; otherwise it returns -1.
     * parseInt maps bad text to 0, so an unparsable price returns 0 after writing "0". Callers
     * test > 0, so that is handled like -1.
     */
    private static int isKS(Map<String, Object> originalBidInfoMap, Map<String, String> resultBidInfo) {
        //如果ks 需要对 ecpm进行 处理
        if (originalBidInfoMap.containsKey("isKS")) {
            //ecpm随机
            String winnerPrice = resultBidInfo.get(ECPM);
            if (!TextUtils.isEmpty(winnerPrice)) {
                try {
                    int winner_ecpm = MUtil.getRandom() * parseInt(winnerPrice) / 100;
                    resultBidInfo.put(ECPM, winner_ecpm + "");
                    SigmobLog.i("---notifyBiddingResult-----getRandom: " + winner_ecpm);
                    return winner_ecpm;
                } catch (Exception e) {
                    SigmobLog.e("---notifyBiddingResul  ecpm parse error" + e.getMessage());
                }
            }
            String winPrice = resultBidInfo.get(WIN_ECPM);
            if (!TextUtils.isEmpty(winPrice)) {
                try {
                    int winner_ecpm = MUtil.getRandom() * parseInt(winPrice) / 100;
                    resultBidInfo.put(ECPM, winner_ecpm + "");
                    SigmobLog.i("---notifyBiddingResult-----getRandom: " + winner_ecpm);
                    return winner_ecpm;
                } catch (Exception e) {
                    SigmobLog.e("---notifyBiddingResul  ecpm parse error" + e.getMessage());
                }
            }
        }
        return -1;
    }

    /**
     * Larger of bidding and waterfall ecpm: "450.7" and "300" give 450. A missing key counts as 0.
     * A null value makes toString throw, and 0 is returned.
     */
    private static int getMaxPrice(Map<String, Object> originalBidInfoMap) {
        try {
            int trace_bid = 0;
            if (originalBidInfoMap.containsKey(BIDDING_ECPM)) {
                trace_bid = parseInt(originalBidInfoMap.get(BIDDING_ECPM).toString());
            }
            int trace_water = 0;
            if (originalBidInfoMap.containsKey(WATERFALL_ECPM)) {
                trace_water = parseInt(originalBidInfoMap.get(WATERFALL_ECPM).toString());
            }
            if (trace_water < trace_bid) {
                //取两者中较大值
                trace_water = trace_bid;
            }
            return trace_water;
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Asks the helper for bid info with channel 0, failure, a null original map and an empty
     * result map. Returns null when the helper is absent or the call fails.
     */
    public static Map<String, String> getBidInfo() {
        try {
            Object xbiding = getXBiddingInfo();
            if (xbiding != null) {
                Class<?> clazz = Class.forName("com.velrilio.xbid.Actor$XBiddingInfo");
                Method method = clazz
                        .getMethod("getBidInfoFromYou", int.class, boolean.class, Map.class, Map.class);
                return (Map<String, String>) method.invoke(xbiding, 0, false, null, new HashMap<String, String>());
            }
        } catch (Exception e) {
            WMLogUtil.d(WMLogUtil.TAG, "getBidInfoWithChannel:" + e.getMessage());
        }
        return null;
    }


    /**
     * Strings are parsed as double and truncated toward zero: "12.9" gives 12, "-3.7" gives -3,
     * and "1e20" saturates at Long.MAX_VALUE. Numbers use longValue. null, other types and
     * unparsable text give 0, and parse errors are logged only when logging is enabled.
     */
    public static Long parseLong(Object value) {
        try {
            if (value instanceof String) {
                return (long) Double.parseDouble((String) value);
            }
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
        } catch (Throwable e) {
            if (WMLogUtil.isEnableLog) {
                WMLogUtil.e("parseLong:" + e.getMessage());
            }
        }
        return 0L;
    }

    /**
     * Same rules as parseLong at int width: "3000000000" saturates at Integer.MAX_VALUE, while a
     * Long 3000000000L wraps through intValue to -1294967296.
     */
    public static Integer parseInt(Object value) {
        try {
            if (value instanceof String) {
                return (int) Double.parseDouble((String) value);
            }
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
        } catch (Throwable e) {
            if (WMLogUtil.isEnableLog) {
                WMLogUtil.e("parseInt:" + e.getMessage());
            }
        }
        return 0;
    }

    /**
     * Parses strings and converts Numbers to double. null, other types and unparsable text such as
     * "abc" give 0.0.
     */
    public static Double parseDouble(Object value) {
        try {
            if (value instanceof String) {
                return Double.parseDouble((String) value);
            }
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
        } catch (Throwable e) {
            if (WMLogUtil.isEnableLog) {
                WMLogUtil.e("parseDouble:" + e.getMessage());
            }
        }
        return 0.00;
    }

}
