// Stand-in for the platform's event args: the list of validators that the operation runs.
package kd.bos.entity.plugin;

import java.util.ArrayList;

import kd.bos.entity.validate.AbstractValidator;

public class AddValidatorsEventArgs extends ArrayList<AbstractValidator> {

    public void addValidator(AbstractValidator validator) {
        add(validator);
    }
}
