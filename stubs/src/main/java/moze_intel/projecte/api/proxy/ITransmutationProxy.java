/* Stand-in for ProjectE (the mod is not served): one API path that the HUD reflects on, with values from the launcher's world file. */
package moze_intel.projecte.api.proxy;

import java.math.BigInteger;
import java.util.UUID;

import net.minecraft.client.main.Main;

public final class ITransmutationProxy {
    public static final ITransmutationProxy INSTANCE = new ITransmutationProxy();

    private ITransmutationProxy() {
    }

    public Knowledge getKnowledgeProviderFor(UUID player) {
        return new Knowledge();
    }

    public static final class Knowledge {
        public BigInteger getEmc() {
            String emc = Main.value("projecte.emc", null);
            return emc == null ? null : new BigInteger(emc);
        }
    }
}
