package app.device;

import java.util.ArrayList;
import java.util.List;

/**
 * A board whose model gives no element map, e.g. before the model id is known: it has no
 * elements, so element lookups give null.
 */
public class GenericDevice extends DeviceInfo {

    @Override
    public List<ElementRole> getElementRoles() {
        return new ArrayList<ElementRole>();
    }

    @Override
    public Byte getElementCode(ElementRole role) {
        return null;
    }

    @Override
    public DisplayConfig getDisplayConfig(ElementRole role) {
        return null;
    }
}
