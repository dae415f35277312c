/*
 * Runs the mod's elytra handling at the start of every local player tick, then, while flight is
 * enabled, clears fall distance and, during elytra gliding, the horizontal collision flags.
 */
package elytrafly.mixin;

import elytrafly.ElytraFlyClient;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public class PlayerMixin {

    @Inject(method = "aiStep", at = @At("HEAD"))
    private void elytrafly$tickFlight(CallbackInfo ci) {
        LocalPlayer self = (LocalPlayer) (Object) this;
        // Called before the enabled check, so it runs every tick even when flight is off.
        ElytraFlyClient.handleElytraLogic(self);

        if (ElytraFlyClient.FLIGHT.enabled()) {
            self.fallDistance = 0.0D;
            // Collision flags are cleared only while gliding, and before the rest of aiStep reads
            // them.
            if (self.isFallFlying()) {
                self.horizontalCollision = false;
                self.minorHorizontalCollision = false;
            }
        }
    }
}
