package rewarded;

/**
 * Hears the outcome of a rewarded ad: the reward, or why no ad was shown.
 */
public interface RewardedAdListener {
    void onRewarded();

    void onRewardedAdFailed(String reason);
}
