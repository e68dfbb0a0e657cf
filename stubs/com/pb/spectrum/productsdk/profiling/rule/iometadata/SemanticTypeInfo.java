// Stand-in for the host server's SemanticTypeInfo type.
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

public class SemanticTypeInfo {

    private final String name;
    private final String description;
    private final String type;

    public SemanticTypeInfo(String name, String description, String type) {
        this.name = name;
        this.description = description;
        this.type = type;
    }

    public String getName() {
        return name;
    }
}
