/*
 * Holds one latitude/longitude pair that NavigationHelper fills during coordinate conversion.
 */
package com.selravan.kids.navigation;

class Coordinate {
    public double latitude;
    public double longitude;
    final NavigationHelper outer;
    Coordinate(NavigationHelper outer){
        this.outer=outer;
    }
}
