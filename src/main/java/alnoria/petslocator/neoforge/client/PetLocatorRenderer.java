/*
 * Keeps a cache of the local player's tamed wolves, cats and horses inside a 128-block cube and
 * draws each one as a direction icon on the HUD locator bar. onClientTick rebuilds petCache once
 * every SCAN_INTERVAL_TICKS ticks, and both drawing paths only read it. In a frame, render may run
 * first and set mixinFiredThisFrame; renderHud then draws the bar background and icons itself only
 * when that flag is still false, and clears it for the next frame. Each icon is placed by the
 * pet's horizontal angle from the player's facing, sized by age and tinted by collar colour, and a
 * large height gap adds an up or down arrow.
 */
package alnoria.petslocator.neoforge.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import alnoria.petslocator.common.PetType;
import alnoria.petslocator.common.PetsLocatorConstants;

/**
 * ヘッドアップディスプレイにテイム済みの犬・猫・馬の方向アイコンを表示する。
 *
 * スキャン :
 *   tickCount をカウントし 20tick ごとに再スキャンしてキャッシュする
 * 描画 :
 *   Mixin 経由で render が呼ばれたフレームはそちらで描画し、
 *   呼ばれなかったフレームは renderHud でバー背景ごと描画する
 */
public class PetLocatorRenderer {

    // スキャン範囲
    private static final int   RADIUS        = 64;

    // locator bar のレイアウト定数
    private static final float  BAR_HALF_WIDTH = 86.5f; // 173 px スプライトの半幅
    /**
     * Pets whose angle from the view direction falls outside this half-angle get no icon; an angle
     * of exactly this value maps to BAR_HALF_WIDTH pixels from the centre.
     */
    private static final float  BAR_FOV_HALF   = 60.0f; // 表示角度の半分
    private static final int    ICON_SIZE      = 9;   // アイコンサイズ
    private static final int    BABY_ICON_SIZE = 7;   // 赤ん坊専用アイコンサイズ
    /**
     * The gap is measured from the player's eye Y to the pet's feet Y, not from feet to feet.
     */
    private static final int    HEIGHT_THRESHOLD = 2;  // 上下矢印を表示する高さ差 (ブロック)

    // スキャン間隔制御
    private static int tickCount = 0;

    // Mixin が実行されたかどうかを renderHud に伝えるフラグ
    private static boolean mixinFiredThisFrame = false;

    // スキャン済みの犬・猫・馬
    private record PetEntry(double x, double y, double z, int color, PetType type, String variantSpriteName) {}
    /**
     * Cleared and refilled on each scan; entries hold positions from the scan tick, so icons can
     * trail a moving pet by up to one scan interval.
     */
    private static final List<PetEntry> petCache = new ArrayList<>();

    // スプライト (hud/ 配下。"gui/sprites/" プレフィックスは Identifier 内に含めない)
    private static final Identifier WOLF_SPRITE  = Identifier.fromNamespaceAndPath("petslocator", "hud/wolf_locator");
    private static final Identifier CAT_SPRITE   = Identifier.fromNamespaceAndPath("petslocator", "hud/cat_locator");
    /**
     * Baby sprites are drawn at BABY_ICON_SIZE, adult ones at ICON_SIZE.
     */
    private static final Identifier WOLF_BABY_SPRITE = Identifier.fromNamespaceAndPath("petslocator", "hud/wolf_locator_baby");
    private static final Identifier CAT_BABY_SPRITE  = Identifier.fromNamespaceAndPath("petslocator", "hud/cat_locator_baby");
    /**
     * Drawn over the matching base sprite for pets the player co-owns rather than owns.
     */
    private static final Identifier WOLF_COOWNER_SPRITE = Identifier.fromNamespaceAndPath("petslocator", "hud/wolf_locator_coowner");
    private static final Identifier CAT_COOWNER_SPRITE  = Identifier.fromNamespaceAndPath("petslocator", "hud/cat_locator_coowner");
    private static final Identifier ARROW_UP     = Identifier.withDefaultNamespace("hud/locator_bar_arrow_up");
    private static final Identifier ARROW_DOWN   = Identifier.withDefaultNamespace("hud/locator_bar_arrow_down");
    private static final Identifier BAR_BACKGROUND = Identifier.withDefaultNamespace("hud/locator_bar_background");

    // ---- スキャン -----------------------------------

    public static void onClientTick(Minecraft client) {
        // The pre-increment runs the scan on the tick where the count reaches the interval, then
        // restarts the count; with an interval of 20 that is ticks 20, 40, 60 and so on.
        if (++tickCount < PetsLocatorConstants.SCAN_INTERVAL_TICKS) return;
        tickCount = 0;

        LocalPlayer player = client.player;
        Level level = client.level;
        // Returning here leaves petCache holding the last successful scan.
        if (player == null || level == null) {
            return;
        }

        UUID playerUUID = player.getUUID();
        // A cube with 128-block sides centred on the player rather than a sphere, so pets near its
        // corners, about 110 blocks away, are still included.
        AABB scanBox = new AABB(
                player.getX() - RADIUS, player.getY() - RADIUS, player.getZ() - RADIUS,
                player.getX() + RADIUS, player.getY() + RADIUS, player.getZ() + RADIUS);

        // 所有者スキャン
        petCache.clear();
        // Collects the UUIDs from the owner scan so the co-owner scan below skips them and no pet
        // appears twice.
        Set<UUID> addedUuids = new HashSet<>();
        level.getEntitiesOfClass(TamableAnimal.class, scanBox, e -> {
                    if (!e.isTame()) return false;
                    if (!(e instanceof Wolf) && !(e instanceof Cat)) return false;
                    var ownerRef = e.getOwnerReference();
                    // Pets without an owner reference are dropped before the UUID comparison.
                    if (ownerRef == null) return false;
                    return playerUUID.equals(ownerRef.getUUID());
                })
                .forEach(e -> {
                    boolean baby = e.isBaby();
                    // Age is folded into the type, so renderIcons picks size and sprite from the
                    // type alone.
                    PetType type = e instanceof Wolf
                            ? (baby ? PetType.WOLF_BABY : PetType.WOLF)
                            : (baby ? PetType.CAT_BABY : PetType.CAT);
                    // The filter admits only Wolf and Cat, so the cast holds; the collar dye
                    // colour becomes the icon tint.
                    int color = (e instanceof Wolf w) ? w.getCollarColor().getTextureDiffuseColor()
                                                      : ((Cat) e).getCollarColor().getTextureDiffuseColor();
                    // The variant name stays null because renderIcons reads it only for HORSE
                    // entries.
                    petCache.add(new PetEntry(e.getX(), e.getY(), e.getZ(), color, type, null));
                    addedUuids.add(e.getUUID());
                });

        // 共有所有者スキャン（sharedpets mod が導入されている場合）
        // 所有者として既に処理済みのエンティティは除外して重複を防ぐ
        if (SharedPetsCompat.isAvailable()) {
            level.getEntitiesOfClass(TamableAnimal.class, scanBox, e -> {
                        if (!e.isTame()) return false;
                        if (!(e instanceof Wolf) && !(e instanceof Cat)) return false;
                        // Relies on the set filled by the owner scan, which is why this scan has
                        // to run after it.
                        if (addedUuids.contains(e.getUUID())) return false;
                        return SharedPetsCompat.isCoOwner(e.getUUID(), playerUUID);
                    })
                    .forEach(e -> {
                        boolean baby = e.isBaby();
                        // Co-owner types use the same base sprite as owned ones, and renderIcons
                        // adds an overlay on top.
                        PetType type = e instanceof Wolf
                                ? (baby ? PetType.WOLF_BABY_COOWNER : PetType.WOLF_COOWNER)
                                : (baby ? PetType.CAT_BABY_COOWNER  : PetType.CAT_COOWNER);
                        int color = (e instanceof Wolf w) ? w.getCollarColor().getTextureDiffuseColor()
                                                          : ((Cat) e).getCollarColor().getTextureDiffuseColor();
                        petCache.add(new PetEntry(e.getX(), e.getY(), e.getZ(), color, type, null));
                    });
        }

        // 自分が所有者として持つ馬を収集（ローカルに保存した所有記録を使う）
        level.getEntitiesOfClass(Horse.class, scanBox,
                h -> h.isTamed() && HorseOwnershipStorage.isOwned(h.getUUID()))
             .forEach(h -> petCache.add(new PetEntry(h.getX(), h.getY(), h.getZ(), -1, PetType.HORSE, horseVariantSpriteName(h))));
    }

    /** Mixin から呼ばれる描画経路 */
    public static void render(GuiGraphicsExtractor graphics, Minecraft client, int barTop, int centerX) {
        // Set before the early return, so renderHud skips its own drawing even when this path
        // draws nothing.
        mixinFiredThisFrame = true;
        if (client.player == null || petCache.isEmpty()) {
            return;
        }
        renderIcons(graphics, client, barTop, centerX);
    }

    /**
     * HUD に直接インジケーターを描画する。
     * Mixin が発火した場合は Mixin 側が担当するため何もしない。
     * 発火しない場合のみここで描画する。
     */
    public static void renderHud(GuiGraphicsExtractor graphics, Minecraft client) {
        // ジャンプ可能な乗り物に騎乗中は何もしない
        if (client.player != null
                && client.player.getVehicle() instanceof PlayerRideableJumping) {
            // Clearing the flag here too keeps a hook call from this frame from suppressing
            // drawing in the next one.
            mixinFiredThisFrame = false;
            return;
        }
        // Mixin が発火せず、かつキャッシュがある場合のみ描画
        if (!mixinFiredThisFrame && !petCache.isEmpty() && client.player != null
                && client.getWindow() != null) {
            // The bar top is 29 px above the bottom of the scaled screen, the same offset
            // renderBackground uses.
            int barTop = client.getWindow().getGuiScaledHeight() - 24 - 5;
            // Centres a 9-px icon; for guiWidth 427, (427 - 9) / 2 = 209, so the icon spans 209 to
            // 217 around the midpoint 213.5.
            int centerX = Mth.ceil((graphics.guiWidth() - 9) / 2.0f);
            // The background goes first so the icons draw over it.
            renderBackground(graphics, client);
            renderIcons(graphics, client, barTop, centerX);
        }
        // Reset on every call so each frame starts false; render has to run before this method in
        // the same frame for its flag to count.
        mixinFiredThisFrame = false;
    }

    /** バニラの locator_bar_background を描画する */
    private static void renderBackground(GuiGraphicsExtractor graphics, Minecraft client) {
        int top = client.getWindow().getGuiScaledHeight() - 24 - 5;
        // Integer division centres the 182-px bar; for guiWidth 427, left is 245 / 2 = 122.
        int left = (graphics.guiWidth() - 182) / 2;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BAR_BACKGROUND, left, top, 182, 5);
    }

    /** ペットアイコン（＋高さ矢印）を描画する */
    private static void renderIcons(GuiGraphicsExtractor graphics, Minecraft client, int barTop, int centerX) {
        float playerYaw = client.player.getYRot();
        double playerEyeY = client.player.getEyeY();

        for (PetEntry pet : petCache) {
            double relX = pet.x - client.player.getX();
            double relZ = pet.z - client.player.getZ();
            // The pet's y is its feet position at scan time, compared with the current eye height.
            double relY = pet.y - playerEyeY;

            // プレイヤーの向きから見たペットの相対角度
            float targetAngle = (float) Math.toDegrees(Math.atan2(-relX, relZ));
            // atan2(-relX, relZ) gives the yaw needed to face the pet, where yaw 0 faces +Z and 90
            // faces -X; wrapping the difference keeps it between -180 and 180, so a target of 170
            // with a player yaw of -170 gives -20, not 340.
            float relativeAngle = Mth.wrapDegrees(targetAngle - playerYaw);

            // The range is half-open, (-60, 60], so a pet at exactly -60 degrees is hidden while
            // one at +60 is shown.
            if (relativeAngle <= -BAR_FOV_HALF || relativeAngle > BAR_FOV_HALF) {
                continue;
            }

            // Converts the angle to pixels; 30 degrees gives 30 * 86.5 / 60 = 43.25, floored to
            // 43, while -30 gives -43.25, floored to -44.
            int iconOffset = Mth.floor(relativeAngle * BAR_HALF_WIDTH / BAR_FOV_HALF);
            int iconX = centerX + iconOffset;
            int iconY = barTop - 2; // アイコンはバー上端の 2px 上から描画する

            // アイコン種別に合わせてサイズ・スプライトを決定
            boolean baby = pet.type == PetType.WOLF_BABY || pet.type == PetType.CAT_BABY
                        || pet.type == PetType.WOLF_BABY_COOWNER || pet.type == PetType.CAT_BABY_COOWNER;
            // The 7-px baby icon moves 1 px right and down so it sits centred in the 9-px slot.
            int size = baby ? BABY_ICON_SIZE : ICON_SIZE;
            int drawX = baby ? iconX + 1 : iconX;
            int drawY = baby ? iconY + 1 : iconY;
            Identifier baseSprite = switch (pet.type) {
                case WOLF, WOLF_COOWNER -> WOLF_SPRITE;
                case CAT, CAT_COOWNER -> CAT_SPRITE;
                case WOLF_BABY, WOLF_BABY_COOWNER -> WOLF_BABY_SPRITE;
                case CAT_BABY, CAT_BABY_COOWNER -> CAT_BABY_SPRITE;
                // Horse sprites are looked up per variant; a DARK_BROWN horse maps to
                // hud/horse_base/darkbrown.
                case HORSE -> Identifier.fromNamespaceAndPath("petslocator", "hud/horse_base/" + pet.variantSpriteName);
            };
            // The colour argument tints the sprite; horse entries carry -1, which is 0xFFFFFFFF,
            // the same value the overlays use.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    baseSprite, drawX, drawY, size, size, pet.color);

            // 共有所有者アイコンを重ねる（所有者アイコンと同じサイズ・座標）
            if (pet.type == PetType.WOLF_COOWNER || pet.type == PetType.WOLF_BABY_COOWNER) {
                // The overlay uses the same position and size as the base icon, so it lines up for
                // adult and baby icons alike.
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                        WOLF_COOWNER_SPRITE, drawX, drawY, size, size, 0xFFFFFFFF);
            } else if (pet.type == PetType.CAT_COOWNER || pet.type == PetType.CAT_BABY_COOWNER) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                        CAT_COOWNER_SPRITE, drawX, drawY, size, size, 0xFFFFFFFF);
            }

            // 高さ違いの矢印（バーの上下に表示）
            if (relY > HEIGHT_THRESHOLD) {
                // Arrows use the unshifted iconX plus 1, centring the 7-px arrow on the 9-px slot;
                // the up arrow sits 6 px above the bar top and the down arrow 6 px below it.
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                        ARROW_UP, iconX + 1, barTop - 6, 7, 5);
            } else if (relY < -HEIGHT_THRESHOLD) {
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                        ARROW_DOWN, iconX + 1, barTop + 6, 7, 5);
            }
        }
    }

    /**
     * Maps each horse variant to a lowercase file name under hud/horse_base; the switch has no
     * default, so it has to list every variant, and DARK_BROWN drops the underscore.
     */
    private static String horseVariantSpriteName(Horse horse) {
        return switch (horse.getVariant()) {
            case WHITE     -> "white";
            case CREAMY    -> "creamy";
            case CHESTNUT  -> "chestnut";
            case BROWN     -> "brown";
            case BLACK     -> "black";
            case GRAY      -> "gray";
            case DARK_BROWN -> "darkbrown";
        };
    }
}
