// Stand-in for Google sign-in's API options marker interface (no registry serves it).
package J0;

public interface Options {
}
