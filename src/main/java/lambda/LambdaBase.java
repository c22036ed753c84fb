/*
 * Base class that stores a fixed argument count, set once when the object is built.
 */
package lambda;

/**
 * Base of function objects; holds how many arguments the function takes.
 */
public abstract class LambdaBase {
    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }
}
