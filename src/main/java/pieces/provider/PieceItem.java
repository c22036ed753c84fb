package pieces.provider;

/**
 * One item of a piece list.
 */
public class PieceItem {
}
