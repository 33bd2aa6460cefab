-- The eco plan schemes (fenable '1' or '0') and their demand orgs.
CREATE TABLE IF NOT EXISTS t_pdm_ecoplanprogram (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50),
    festimatetype VARCHAR(50), fisdefaultscheme BOOLEAN, fenable CHAR(1));
CREATE TABLE IF NOT EXISTS t_pdm_ecoplanprogramorg (fid BIGINT, fentrydemandorgid BIGINT);
