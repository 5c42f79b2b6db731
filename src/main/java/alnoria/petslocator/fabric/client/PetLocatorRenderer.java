/*
 * Rebuilds a cache of nearby pets on a fixed tick interval, then draws icons from that cache onto
 * a locator bar each frame. A scan gathers three groups: wolves and cats (class_1493 / class_1451)
 * whose owner UUID equals the player's, those that SharedPetsCompat reports as co-owned, and
 * horses listed in HorseOwnershipStorage. Drawing reads only the cached positions, colours and
 * PetType values. render sets a per-frame flag, and renderHud draws its own background and icons
 * only when that flag is unset, then clears it. For the flag to suppress the fallback, render must
 * run before renderHud within a frame.
 */
package alnoria.petslocator.fabric.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_10583;
import net.minecraft.class_10799;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1451;
import net.minecraft.class_1493;
import net.minecraft.class_1498;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_638;

import alnoria.petslocator.common.PetType;

import static alnoria.petslocator.common.PetsLocatorConstants.BABY_ICON_SIZE;
import static alnoria.petslocator.common.PetsLocatorConstants.BAR_FOV_HALF;
import static alnoria.petslocator.common.PetsLocatorConstants.BAR_HALF_WIDTH;
import static alnoria.petslocator.common.PetsLocatorConstants.HEIGHT_THRESHOLD;
import static alnoria.petslocator.common.PetsLocatorConstants.ICON_SIZE;
import static alnoria.petslocator.common.PetsLocatorConstants.SCAN_INTERVAL_TICKS;

public class PetLocatorRenderer {

    // キャッシュ：検索範囲
    private static final double SEARCH_RADIUS = 64.0;

    // Tick カウンタ（1秒ごと = 20tick）
    private static int tickCount = 0;

    // 1フレーム内で mixin が描画したかを管理
    private static boolean mixinFiredThisFrame = false;

    // 背景スプライト (locator_bar_background)
    private static final class_2960 BAR_BACKGROUND =
            class_2960.method_60656("hud/locator_bar_background");

    // アイコン・矢印スプライト (petslocator namespace)
    private static final class_2960 WOLF_SPRITE     = class_2960.method_60655("petslocator", "hud/wolf_locator");
    private static final class_2960 CAT_SPRITE      = class_2960.method_60655("petslocator", "hud/cat_locator");
    private static final class_2960 WOLF_BABY_SPRITE = class_2960.method_60655("petslocator", "hud/wolf_locator_baby");
    private static final class_2960 CAT_BABY_SPRITE  = class_2960.method_60655("petslocator", "hud/cat_locator_baby");
    private static final class_2960 WOLF_COOWNER_SPRITE = class_2960.method_60655("petslocator", "hud/wolf_locator_coowner");
    private static final class_2960 CAT_COOWNER_SPRITE  = class_2960.method_60655("petslocator", "hud/cat_locator_coowner");
    private static final class_2960 ARROW_UP    = class_2960.method_60656("hud/locator_bar_arrow_up");
    private static final class_2960 ARROW_DOWN  = class_2960.method_60656("hud/locator_bar_arrow_down");

    // スキャンキャッシュ：{x, y, z, color(ARGB int), type, variantSpriteName}
    private static final List<PetEntry> petCache = new ArrayList<>();

    private static class PetEntry {
        final double x, y, z;
        final int color;
        final PetType type;
        // HORSE のみ使用："white", "brown" 等の種類名。それ以外は null。
        final String variantSpriteName;
        PetEntry(double x, double y, double z, int color, PetType type, String variantSpriteName) {
            this.x = x; this.y = y; this.z = z; this.color = color;
            this.type = type; this.variantSpriteName = variantSpriteName;
        }
    }

    /**
     * ClientTickEvents から毎ティック呼ばれる。
     * 20 tick = 1秒ごとにスキャンを実行する。
     */
    public static void onClientTick(class_310 client) {
        // The counter is pre-incremented, so with an interval of N the scan runs on every Nth
        // call; it resets before the player and world check, so a skipped scan waits a full
        // interval.
        if (++tickCount < SCAN_INTERVAL_TICKS) return;
        tickCount = 0;

        if (client.field_1724 == null || client.field_1687 == null) return;
        class_638 world = client.field_1687;
        UUID playerUUID = client.field_1724.method_5667();

        // Bounds extend SEARCH_RADIUS on each axis around the player, e.g. x=100 gives 36 to 164,
        // so the corners reach beyond 64 blocks and the range is a cube, not a sphere.
        class_238 scanBox = new class_238(
            client.field_1724.method_23317() - SEARCH_RADIUS,
            client.field_1724.method_23318() - SEARCH_RADIUS,
            client.field_1724.method_23321() - SEARCH_RADIUS,
            client.field_1724.method_23317() + SEARCH_RADIUS,
            client.field_1724.method_23318() + SEARCH_RADIUS,
            client.field_1724.method_23321() + SEARCH_RADIUS
        );

        // Clearing first means pets that left the box or no longer pass the filters vanish within
        // one interval; addedUuids records owned pets so the co-owner pass cannot list them again.
        petCache.clear();
        Set<UUID> addedUuids = new HashSet<>();

        // オーナーのペットをスキャン
        world.method_8390(class_1321.class, scanBox, entity -> {
            if (!entity.method_6181()) return false;
            if (!(entity instanceof class_1493 || entity instanceof class_1451)) return false;
            class_10583<class_1309> ownerRef = entity.method_66287();
            // An entity without an owner reference is skipped before the comparison, so it never
            // matches.
            if (ownerRef == null) return false;
            return playerUUID.equals(ownerRef.method_66263());
        }).forEach(entity -> {
            boolean baby = entity.method_6109();
            // Instances of class_1493 map to WOLF kinds and the other type that passes the filter
            // to CAT kinds; the baby flag picks the _BABY variant.
            PetType type = (entity instanceof class_1493)
                    ? (baby ? PetType.WOLF_BABY : PetType.WOLF)
                    : (baby ? PetType.CAT_BABY  : PetType.CAT);
            petCache.add(new PetEntry(entity.method_23317(), entity.method_23318(), entity.method_23321(),
                    getCollarColor(entity), type, null));
            addedUuids.add(entity.method_5667());
        });

        // SharedPets 共有ペット（コオーナー）をスキャン
        if (SharedPetsCompat.isAvailable()) {
            // The co-owner pass scans the same box again and skips UUIDs already added, so an
            // entity that is both owned and co-owned appears once, as owned.
            world.method_8390(class_1321.class, scanBox, entity -> {
                if (!entity.method_6181()) return false;
                if (!(entity instanceof class_1493 || entity instanceof class_1451)) return false;
                if (addedUuids.contains(entity.method_5667())) return false;
                return SharedPetsCompat.isCoOwner(entity.method_5667(), playerUUID);
            }).forEach(entity -> {
                boolean baby = entity.method_6109();
                PetType type = (entity instanceof class_1493)
                        ? (baby ? PetType.WOLF_BABY_COOWNER : PetType.WOLF_COOWNER)
                        : (baby ? PetType.CAT_BABY_COOWNER  : PetType.CAT_COOWNER);
                petCache.add(new PetEntry(entity.method_23317(), entity.method_23318(), entity.method_23321(),
                        getCollarColor(entity), type, null));
            });
        }

        // 所有している馬（tamed かつ HorseOwnershipStorage に登録済み）をスキャン
        world.method_8390(class_1498.class, scanBox, horse ->
                horse.method_6727() && HorseOwnershipStorage.isOwned(horse.method_5667())
        ).forEach(horse -> {
            String variantSpriteName = horseVariantSpriteName(horse);
            // Horses get colour -1 (0xFFFFFFFF) instead of a collar colour; their look comes from
            // the per-coat sprite chosen by the variant name.
            petCache.add(new PetEntry(
                    horse.method_23317(), horse.method_23318(), horse.method_23321(),
                    -1, PetType.HORSE, variantSpriteName));
        });
    }

    /**
     * Mixin から呼ばれる（バニラの locator bar 直後）。
     */
    public static void render(class_332 context, class_310 client, int barTop, int centerX) {
        // The flag is set before the early return, so the renderHud fallback is suppressed even on
        // frames where this draws nothing.
        mixinFiredThisFrame = true;
        if (client.field_1724 == null || petCache.isEmpty()) return;
        renderIcons(context, client, barTop, centerX);
    }

    /**
     * HUD エレメントとして毎フレーム呼ばれる。
     * そのフレームで mixin が描画しなかった場合のみ、背景ごと描画する。
     */
    public static void renderHud(class_332 context, class_310 client) {
        // Fallback bar top is 29 pixels above the bottom (24 + 5); centerX subtracts 9 before
        // halving, e.g. width 427 gives (427 - 9) / 2.0 = 209.0.
        if (!mixinFiredThisFrame && !petCache.isEmpty() && client.field_1724 != null && client.method_22683() != null) {
            int barTop = client.method_22683().method_4502() - 24 - 5;
            int centerX = class_3532.method_15386((client.method_22683().method_4486() - 9) / 2.0f);
            renderBackground(context, client);
            renderIcons(context, client, barTop, centerX);
        }
        // Cleared on every call; if render ran after renderHud in a frame, the flag carries over
        // and suppresses the next frame's fallback.
        mixinFiredThisFrame = false;
    }

    /** バニラと同じ位置に locator bar の背景を描画する */
    private static void renderBackground(class_332 context, class_310 client) {
        int top  = client.method_22683().method_4502() - 24 - 5;
        // A 182-by-5 strip centred horizontally, e.g. width 400 gives left (400 - 182) / 2 = 109;
        // integer division drops a half pixel on odd widths.
        int left = (client.method_22683().method_4486() - 182) / 2;
        context.method_52706(class_10799.field_56883, BAR_BACKGROUND, left, top, 182, 5);
    }

    private static void renderIcons(class_332 context, class_310 client, int barTop, int centerX) {
        float playerYaw = client.field_1724.method_36454();
        double playerEyeY = client.field_1724.method_23320();

        for (PetEntry pet : petCache) {
            double dx = pet.x - client.field_1724.method_23317();
            double dz = pet.z - client.field_1724.method_23321();
            double dy = pet.y - playerEyeY;

            // atan2(-dx, dz) in degrees is the pet's horizontal bearing; subtracting the player's
            // yaw gives its bearing relative to the view, e.g. dx=-10, dz=0 gives 90, and with yaw
            // 90 the difference is 0, the bar centre.
            float angleToPet = (float) Math.toDegrees(Math.atan2(-dx, dz));
            float relativeYaw = class_3532.method_15393(angleToPet - playerYaw);

            // The range is half-open, so a pet exactly at -BAR_FOV_HALF is dropped while one at
            // +BAR_FOV_HALF is drawn.
            if (relativeYaw <= -BAR_FOV_HALF || relativeYaw > BAR_FOV_HALF) continue;

            // Relative bearing scales linearly so ±BAR_FOV_HALF lands at ±BAR_HALF_WIDTH pixels
            // from centerX, e.g. with 60 and 90 a bearing of 30 gives 30 * 90 / 60 = 45.
            int offset = class_3532.method_15375(relativeYaw * BAR_HALF_WIDTH / BAR_FOV_HALF);
            int iconX = centerX + offset;
            int iconY = barTop - 2;

            boolean baby = (pet.type == PetType.WOLF_BABY || pet.type == PetType.CAT_BABY
                         || pet.type == PetType.WOLF_BABY_COOWNER || pet.type == PetType.CAT_BABY_COOWNER);
            // Baby icons use BABY_ICON_SIZE and shift one pixel right and down, while the arrows
            // below still use iconX.
            int size = baby ? BABY_ICON_SIZE : ICON_SIZE;
            int drawX = baby ? iconX + 1 : iconX;
            int drawY = baby ? iconY + 1 : iconY;

            // base スプライト（グレースケール）に colormap で色付け。
            // HORSE は colormap 非対応なのでそのまま色なしで描画する。
            class_2960 baseSprite = switch (pet.type) {
                case WOLF, WOLF_COOWNER             -> WOLF_SPRITE;
                case CAT,  CAT_COOWNER              -> CAT_SPRITE;
                case WOLF_BABY, WOLF_BABY_COOWNER   -> WOLF_BABY_SPRITE;
                case CAT_BABY, CAT_BABY_COOWNER     -> CAT_BABY_SPRITE;
                case HORSE -> class_2960.method_60655("petslocator", "hud/horse_base/" + pet.variantSpriteName);
            };
            context.method_52707(class_10799.field_56883, baseSprite, drawX, drawY, size, size, pet.color);

            // Co-owner オーバーレイを個体色ベースの上に白 (-1) で重ねる。
            if (pet.type == PetType.WOLF_COOWNER || pet.type == PetType.WOLF_BABY_COOWNER) {
                context.method_52707(class_10799.field_56883, WOLF_COOWNER_SPRITE, drawX, drawY, size, size, -1);
            } else if (pet.type == PetType.CAT_COOWNER || pet.type == PetType.CAT_BABY_COOWNER) {
                context.method_52707(class_10799.field_56883, CAT_COOWNER_SPRITE, drawX, drawY, size, size, -1);
            }

            // 上下矢印
            if (dy > HEIGHT_THRESHOLD) {
                context.method_52706(class_10799.field_56883, ARROW_UP, iconX + 1, barTop - 6, 7, 5);
            } else if (dy < -HEIGHT_THRESHOLD) {
                context.method_52706(class_10799.field_56883, ARROW_DOWN, iconX + 1, barTop + 6, 7, 5);
            }
        }
    }

    private static int getCollarColor(class_1321 entity) {
        // Anything other than class_1493 is cast to class_1451; the scan filters pass only these
        // two types, so the cast holds for those callers.
        int color = (entity instanceof class_1493 wolf)
                ? wolf.method_6713().method_7787()
                : ((class_1451) entity).method_16096().method_7787();
        // Only the low 24 RGB bits are kept and alpha is forced to 0xFF, so the tint is opaque
        // whatever the top byte held.
        return 0xFF000000 | (color & 0xFFFFFF);
    }

    /** 馬の毛色 → スプライトパス用文字列 */
    private static String horseVariantSpriteName(class_1498 horse) {
        // The switch has no default, so each coat constant needs a case; the returned name is the
        // last segment of the hud/horse_base/ sprite path.
        return switch (horse.method_27077()) {
            case field_23816 -> "white";
            case field_23817 -> "creamy";
            case field_23818 -> "chestnut";
            case field_23819 -> "brown";
            case field_23820 -> "black";
            case field_23821 -> "gray";
            case field_23822 -> "darkbrown";
        };
    }
}
