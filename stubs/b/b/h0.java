package b.b;

/** Stand-in for the shrunk non-null annotation. */
public @interface h0 {
}
