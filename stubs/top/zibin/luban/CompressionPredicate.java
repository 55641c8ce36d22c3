// Stand-in for the Luban image-compression library: the filter deciding which paths get compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
