/*
 * Pins the rules of ValidateUtils through examples. Text of only blanks counts as empty, and an
 * email needs a part after the @. Length bounds include both ends and reject null. The test
 * expects a password of letters, digits, dots, underscores and dashes to pass, and one with a
 * space or an empty one to fail.
 */
package org.zendatia.lectures.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidateUtilsTest {

    @Test
    public void rules() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("  ");
        assertFalse(ValidateUtils.validateNotEmpty(field));
        field.setText(" a ");
        assertTrue(ValidateUtils.validateNotEmpty(field));

        assertTrue(ValidateUtils.validateEmail("ann@lectures.example"));
        assertFalse(ValidateUtils.validateEmail("ann@"));
        assertFalse(ValidateUtils.validateEmail(" "));

        // 7 and 15 characters pass while 6 and 16 fail, so both bounds of the 7 to 15 range are
        // inclusive.
        assertTrue(ValidateUtils.validateLength("1234567", 7, 15));
        assertTrue(ValidateUtils.validateLength("123456789012345", 7, 15));
        assertFalse(ValidateUtils.validateLength("123456", 7, 15));
        assertFalse(ValidateUtils.validateLength("1234567890123456", 7, 15));
        assertFalse(ValidateUtils.validateLength(null, 7, 15));

        assertTrue(ValidateUtils.validatePassword("a.b_c-9Z"));
        assertFalse(ValidateUtils.validatePassword("with space"));
        assertFalse(ValidateUtils.validatePassword(""));
    }
}
