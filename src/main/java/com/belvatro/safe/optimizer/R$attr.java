package com.belvatro.safe.optimizer;

/**
 * This class has no fields, so no attribute resource IDs are declared for this package.
 */
public final class R$attr {
}
