package unnamed;

/**
 * One entry of TextDecoder's code table while it is read: the code bits and the byte value they
 * stand for.
 */
final class ViewState {
    BitField code = new BitField();
    int value;
}
