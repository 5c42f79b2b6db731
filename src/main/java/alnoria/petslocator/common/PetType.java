/*
 * Nine pet categories, combining species, baby and co-owner variants.
 */
package alnoria.petslocator.common;

public enum PetType {
    WOLF,
    CAT,
    WOLF_COOWNER,
    CAT_COOWNER,
    HORSE,
    WOLF_BABY,
    CAT_BABY,
    WOLF_BABY_COOWNER,
    CAT_BABY_COOWNER
}
