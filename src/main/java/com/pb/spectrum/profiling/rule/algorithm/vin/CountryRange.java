/*
 * Holds an inclusive numeric range of encoded VIN prefixes and the country name that range maps
 * to.
 */
package com.pb.spectrum.profiling.rule.algorithm.vin;

public class CountryRange {


    int lowerRange;
    int upperRange;
    String countryName;

    public CountryRange(int lowerRange, int upperRange, String countryName) {
        this.lowerRange = lowerRange;
        this.upperRange = upperRange;
        this.countryName = countryName;
    }


}
