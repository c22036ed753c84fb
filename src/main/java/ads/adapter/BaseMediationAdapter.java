package ads.adapter;

/**
 * Base of the adapters that load ads of a mediated network.
 */
public abstract class BaseMediationAdapter {
}
