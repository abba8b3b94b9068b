package rewarded;

/**
 * A screen that can show a rewarded ad for a fragment that asks for one.
 */
public interface RewardedAdHost {
    void requestRewardedAd(RewardedAdListener listener);
}
