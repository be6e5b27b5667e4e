/*
 * Stand-in for a view-animation library that no registry serves (package c.a.a.a): the listener
 * that a_2.k(c_2) calls once when the whole animation has ended.
 */
package c.a.a.a;

public interface c_2 {
    void a();
}
