package com.belvatro.safe.optimizer;

public final class R {
}
