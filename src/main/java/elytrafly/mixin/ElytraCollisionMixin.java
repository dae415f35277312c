/*
 * While flight is enabled, resets a living entity's fall distance on the client each time it is
 * checked for elytra gliding while pressed against a wall.
 */
package elytrafly.mixin;

import elytrafly.ElytraFlyClient;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class ElytraCollisionMixin {

    /**
     * Injected at HEAD without cancelling, so the vanilla result of isFallFlying is unchanged;
     * only the side effect on fall distance is added.
     */
    @Inject(method = "isFallFlying", at = @At("HEAD"))
    private void elytrafly$softenElytraCollision(CallbackInfoReturnable<Boolean> cir) {
        if (!ElytraFlyClient.FLIGHT.enabled()) {
            return;
        }

        LivingEntity self = (LivingEntity) (Object) this;
        // Only client-side copies touching a wall horizontally are affected; server-side entities
        // keep their fall distance.
        if (self.level().isClientSide() && self.horizontalCollision) {
            self.fallDistance = 0.0D;
        }
    }
}
