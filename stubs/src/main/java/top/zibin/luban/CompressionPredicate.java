// Stand-in for the Luban image compression library (top.zibin:Luban): which paths get compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
