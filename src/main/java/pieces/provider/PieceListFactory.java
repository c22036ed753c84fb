/*
 * Builds PieceList instances from items supplied by a ListProvider. Each get() call asks the
 * provider for its current list and wraps it in a new PieceList, so results follow later changes
 * in what the provider returns.
 */
package pieces.provider;

import factory.Factory;

import provider.ListProvider;

import java.util.List;

public final class PieceListFactory implements Factory<PieceList> {
    public final ListProvider<List<? extends PieceItem>> provider;
    
    public PieceListFactory(ListProvider<List<? extends PieceItem>> provider) {
        this.provider = provider;
    }
    
    @Override
    public PieceList get() {
        return createList(this.provider.get());
    }
    
    public static PieceListFactory create(ListProvider<List<? extends PieceItem>> provider) {
        return new PieceListFactory(provider);
    }
    
    /**
     * Also usable without a provider when a list is already at hand.
     */
    public static PieceList createList(List<? extends PieceItem> list) {
        return new PieceList(list);
    }
    
}
