// Stand-in for the host server's ChartsType type.
package com.pb.spectrum.productsdk.profiling;

public enum ChartsType {
    Donut, Frequency, Grid, MultipleBarChart, None, Pattern, TextPattern, Widget
}
