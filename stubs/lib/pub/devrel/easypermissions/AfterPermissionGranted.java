// Stand-in for EasyPermissions (pub.devrel.easypermissions) in the form policylib builds on; the served
// pub.devrel:easypermissions lacks the PermissionPolicy calls.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the method to run again once every permission of request code value is granted. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
